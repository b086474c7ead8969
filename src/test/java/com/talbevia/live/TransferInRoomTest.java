package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;

import com.galmeto.commonroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.LiveHandlers;
import backend.Users;

/**
 * Job 14, transfer lines: the 传送门 tab opens the panel of the server's lines; a tapped line is sent, free while the
 * user has a free one, then for coins.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferInRoomTest {

    @Test
    public void aTransferLineIsPickedFromThePanelFreeThenForCoins() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.coins = 60000;
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "传送主播";
        LiveHandlers live = LiveHandlers.of(app.backend);
        live.start(anchor.uid, "传送", "");
        live.freeProps.put(me.uid, new int[]{0, 1});
        live.transfers.add(Map.of("id", 1, "text", "主播唱得真好"));
        live.transfers.add(Map.of("id", 2, "text", "快来围观"));
        RoomSteps.enter(app, anchor.uid, "传送主播");

        for (String line : new String[]{"主播唱得真好", "快来围观"}) {
            ProfileSteps.press(app, "说点什么…");
            until(app, () -> RoomSteps.field(app, R.id.etInput) != null);
            app.settle(500);
            ProfileSteps.press(app, "传送门");
            until(app, () -> app.texts().contains(line));
            ProfileSteps.press(app, line);
            ProfileSteps.press(app, "发送");
            until(app, () -> live.propsUsed.size() == (line.equals("主播唱得真好") ? 1 : 2));
        }
        assertEquals(2, live.propsUsed.size());
        assertEquals("transfer", live.propsUsed.get(0)[2]);
        assertEquals("1", live.propsUsed.get(0)[3]);
        assertEquals("2", live.propsUsed.get(1)[3]);
        assertEquals(60000 - live.transferPrice, me.coins);
        app.backend.stop();
    }
}
