package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.fenrinor.absroom.live.LivingRoomManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.commonroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.LiveHandlers;
import backend.Users;

/**
 * Transfer lines: the 传送门 tab opens the panel of the server's lines; a tapped line is sent, free while the
 * user has a free one, then for coins. The server calls every room over: the line scrolls in each room's transfer
 * lane, and tapping it enters the room it points to.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferInRoomTest {

    @Test
    public void aTransferLineIsPickedFromThePanelFreeThenForCoins() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.coins = 60000;
        me.nickname = "传送者";
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "传送主播";
        LiveHandlers live = LiveHandlers.of(app.backend);
        live.start(anchor.uid, "传送", "");
        live.freeProps.put(me.uid, new int[]{0, 1});
        live.transfers.add(Map.of("id", 1, "text", "主播唱得真好"));
        live.transfers.add(Map.of("id", 2, "text", "快来围观"));
        RoomSteps.enter(app, anchor.uid, "传送主播");
        List<String> lane = watchLane(app, null);

        for (String line : new String[]{"主播唱得真好", "快来围观", "主播唱得真好"}) {
            ProfileSteps.press(app, "说点什么…");
            until(app, () -> RoomSteps.field(app, R.id.etInput) != null);
            app.settle(500);
            ProfileSteps.press(app, "传送门");
            until(app, () -> app.texts().contains(line));
            ProfileSteps.press(app, line);
            int shown = lane.size();
            ProfileSteps.press(app, "发送");
            until(app, () -> lane.size() > shown || "金币不足，请充值".equals(app.lastToast()));
        }
        // Each line scrolls in this room's lane with its sender, until the coins run short: then no notice.
        assertEquals(List.of("传送者", "主播唱得真好", "传送者", "快来围观"), lane);
        assertEquals("金币不足，请充值", app.lastToast());
        assertEquals(2, live.propsUsed.size());
        assertEquals("transfer", live.propsUsed.get(0)[2]);
        assertEquals("1", live.propsUsed.get(0)[3]);
        assertEquals("2", live.propsUsed.get(1)[3]);
        assertEquals(60000 - live.transferPrice, me.coins);

        // Another user calls viewers to another anchor's room: the line shows here, a tap enters that room.
        Users.User there = app.backend.users.create();
        there.nickname = "那边主播";
        live.start(there.uid, "那边", "");
        Users.User fan = app.backend.users.create();
        fan.nickname = "别人";
        fan.coins = live.transferPrice;
        app.backend.users.newSession(fan);
        List<String> tapped = watchLane(app, "别人");
        EndLiveTest.call(app, fan, "q100/useprop", "auid=" + there.uid + "&field=transfer&contents=1");
        until(app, () -> String.valueOf(there.uid).equals(LivingRoomManager.INSTANCE.getSession().getTitle())
                && app.texts().contains("那边主播"));
        assertEquals(List.of("别人", "主播唱得真好"), tapped);
        assertTrue(app.texts().toString(), app.texts().contains("那边主播"));
        assertTrue(live.room(there.uid).viewers.contains(UserInfoManager.INSTANCE.getUserId()));
        app.backend.stop();
    }

    /**
     * The texts of each line as it comes into the room's transfer lane; a line from the given sender is tapped as it
     * shows. (Here an animation runs to its end within one pass of the main looper, so a line is gone by the next
     * look at the screen.)
     */
    private static List<String> watchLane(AppDriver app, String tapFrom) {
        List<String> seen = new ArrayList<>();
        ((ViewGroup) app.top().findViewById(R.id.transferChannel)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View line) {
                String from = ((android.widget.TextView) line.findViewById(R.id.nickname)).getText().toString();
                seen.add(from);
                seen.add(((android.widget.TextView) line.findViewById(R.id.content)).getText().toString());
                if (from.equals(tapFrom)) line.post(line::performClick);
            }

            @Override
            public void onChildViewRemoved(View parent, View line) {
            }
        });
        return seen;
    }
}
