package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.galmeto.commonroom.viewer.ViewerRoomFragment;
import com.galmeto.commonroom.widget.HeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.Users;

/**
 * The anchor's biggest giver of the week (q103/guardweek) is the room's guard from its opening; the
 * header's guard opens GuardDialog with them. Its own class beside GiftAnimationTest, as a room left open by a test
 * before in the same JVM keeps drawing and ticking in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGuardTest {

    @Test
    public void theWeeksBiggestGiverGuardsTheRoom() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "守护主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "守护", "");
        Users.User big = app.backend.users.create();
        big.nickname = "大哥";
        big.coins = 2000;
        app.backend.users.newSession(big);
        Users.User small = app.backend.users.create();
        small.nickname = "小弟";
        small.coins = 100;
        app.backend.users.newSession(small);
        EndLiveTest.call(app, big, "q100/buygrab", "auid=" + anchor.uid + "&grabid=3&num=1");
        EndLiveTest.call(app, small, "q100/buygrab", "auid=" + anchor.uid + "&grabid=2&num=1");

        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "守护主播");
        HeaderView header = ((ViewerRoomFragment) room.getSupportFragmentManager().findFragmentById(R.id.flRoomContainer)).getViewerHeaderView();
        until(app, () -> header.getGuardWeek() != null);
        // HeaderView opens the guard on a quick second tap
        room.findViewById(R.id.rl_guard).performClick();
        room.findViewById(R.id.rl_guard).performClick();
        until(app, () -> app.texts().contains("本周守护"));
        assertTrue(app.texts().toString(), app.texts().contains("大哥") && !app.texts().contains("小弟"));
        app.backend.stop();
    }
}
