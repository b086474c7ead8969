/*
 * The test enters a room and sends two danmu lines in turn, with the backend's free-prop counts
 * for the user set to {1, 0}. The first line must be recorded in propsUsed, and the second refused
 * with a toast asking for a top-up.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonroom.R;
import com.tencent.imsdk.TIMLoopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.Users;

/** Danmu: free while the user has free ones, then paid in coins (with none, refused). */
@RunWith(RobolectricTestRunner.class)
public class DanmuInRoomTest {

    @Test
    public void danmuIsFreeWhileFreeOnesLastThenCostsCoins() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "弹幕主播";
        LiveHandlers live = LiveHandlers.of(app.backend);
        live.start(anchor.uid, "弹幕", "");
        // Free-prop counts are keyed by the user's uid and are set before entering the room.
        live.freeProps.put(me.uid, new int[]{1, 0});
        RoomSteps.enter(app, anchor.uid, "弹幕主播");

        for (String line : new String[]{"第一条弹幕", "第二条弹幕"}) {
            ProfileSteps.press(app, "说点什么…");
            until(app, () -> RoomSteps.field(app, R.id.etInput) != null);
            app.settle(500);
            // Switches the input to danmu mode before the text is typed.
            ProfileSteps.press(app, "弹幕");
            RoomSteps.field(app, R.id.etInput).setText(line);
            ProfileSteps.press(app, "发送");
            // the server's answer: the free line is recorded, the next one is refused
            until(app, () -> line.equals("第一条弹幕") ? live.propsUsed.size() == 1 : "金币不足，请充值".equals(app.lastToast()));
        }
        assertEquals(1, live.propsUsed.size());
        // Position 3 of a recorded use holds the text that was sent.
        assertEquals("第一条弹幕", live.propsUsed.get(0)[3]);
        assertEquals("金币不足，请充值", app.lastToast());
    }
}
