/*
 * Tests from the anchor's side that a viewer who entered the live appears in the header's online
 * grid, and that the viewer's card can mute them. The anchor starts a live through
 * EndLiveTest.startLive. A second user with their own session then calls live/enterroom on the
 * backend, as their app would. The test waits for the grid's periodic reload, then clicks the row,
 * the card's more button and the sheet item in that order. Last, it checks that the backend room's
 * nowords set holds the viewer.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.LiveHandlers;
import backend.Users;

/**
 * From the anchor's side: a viewer who came into the live shows among the header's avatars (the room's
 * member list, reloaded as the room's timer runs); tapping it opens the viewer's card, whose more menu mutes them
 * in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMembersTest {

    @Test
    public void anchorOpensAViewersCardFromTheMemberListAndMutesThem() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        Users.User viewer = app.backend.users.create();
        viewer.nickname = "路过的听众";
        app.backend.users.newSession(viewer);
        // The viewer needs the session from newSession, since the enter call is made with their
        // own credentials.
        EndLiveTest.call(app, viewer, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid);

        RecyclerView members = room.findViewById(com.galmeto.commonroom.R.id.rv_grid_online);
        // The adapter's count follows the backend's member list, which is reloaded as the room's
        // timer runs.
        until(app, () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 1);
        // The row must also be laid out, or getChildAt(0) would return null.
        until(app, () -> members.getChildCount() == 1);
        assertEquals(1, members.getAdapter().getItemCount());
        members.getChildAt(0).performClick();
        until(app, () -> app.texts().contains("路过的听众"));
        // The card may open in its own window, so every root is searched; only a shown more button
        // is clicked.
        for (android.view.View root : app.roots()) {
            android.view.View more = root.findViewById(com.galmeto.commonroom.R.id.ivMore);
            if (more != null && more.isShown()) more.performClick();
        }
        until(app, () -> app.texts().contains("禁止在房间内发言"));
        // The more menu opens as an AlertDialog, and Robolectric's shadow gives the latest one,
        // whose list holds the options.
        ListView sheet = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // The option is found by its text, so a change in the menu's order does not break the
        // click.
        for (int i = 0; i < sheet.getCount(); i++) {
            if ("禁止在房间内发言".equals(sheet.getItemAtPosition(i).toString())) sheet.performItemClick(null, i, i);
        }
        LiveHandlers.Room live = LiveHandlers.of(app.backend).room(me.uid);
        until(app, () -> live.nowords.contains(viewer.uid));
        assertTrue(live.nowords.contains(viewer.uid));
    }
}
