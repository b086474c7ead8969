package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Users;

/**
 * The header's viewer count opens the room's member list (RoomMemberDialog) with the viewers in the
 * live, each with the level the server gives from their exp; tapping one opens their card. Its own class: a room left
 * open by a test before in the same JVM keeps drawing and ticking in the next (RoomMembersTest holds one).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMemberListTest {

    @Test
    public void theViewerCountOpensTheMemberListAndAMembersCard() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        for (String name : new String[]{"听众甲", "听众乙", "听众丙"}) {
            Users.User viewer = app.backend.users.create();
            viewer.nickname = name;
            app.backend.users.newSession(viewer);
            if (name.equals("听众乙")) backend.ProfileHandlers.of(app.backend).profile(viewer.uid).exp = 350;
            EndLiveTest.call(app, viewer, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid);
        }

        room.findViewById(com.galmeto.commonroom.R.id.ivWatchNum).performClick();
        until(app, () -> app.texts().containsAll(java.util.Arrays.asList("听众甲", "听众乙", "听众丙")));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("听众甲", "听众乙", "听众丙")));
        android.view.View row = null;
        for (android.view.View root : app.roots()) {
            android.view.View name = ProfileSteps.find(root, "听众乙");
            if (name != null) row = (android.view.View) name.getParent();
        }
        // 350 exp is level 3 on the server (300 reaches it); the others have none, level 1.
        assertEquals("LV 3", ((android.widget.TextView) row.findViewById(com.galmeto.commonroom.R.id.tvLevel)).getText().toString());
        assertTrue(app.texts().toString(), app.texts().contains("LV 1"));
        row.findViewById(com.galmeto.commonroom.R.id.ivAvatar).performClick();
        until(app, () -> !app.texts().contains("听众甲") && app.texts().contains("听众乙"));
        assertTrue(app.texts().toString(), app.texts().contains("听众乙") && !app.texts().contains("听众丙"));
    }
}
