/*
 * Tests the room tools the Me tab opens for a user whose profile has authStatus "4". Each test
 * writes the backend state first: users, the profile, rooms and their admin and muted sets. Only
 * then does openRoomManage sign in and open 直播间管理, so the first load already sees that state. The
 * rooms list is read from the RecyclerView's rows by position: row 0 is the user's own room and
 * row 1 a room they administer. The last test stops the backend so that a refresh fails.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.moudule.user.manage.ManageManagersActivity;
import com.galmeto.moudule.user.manage.RoomManageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * Room tools: a verified user opens the rooms they manage from the Me tab: their own room first, then the
 * live room whose anchor made them an admin; a room that did not is not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {

    /** The signed-in user opens 直播间管理 from the Me tab. */
    private static void openRoomManage(AppDriver app, Users.User me) throws Exception {
        // Signs in as a user made beforehand rather than a fresh one, so the profile and admin
        // entries set on the backend belong to the user the app loads.
        app.startLoggedIn(me);
        app.tap("我的");
        until(app, () -> app.texts().contains("直播间管理"));
        app.tap("直播间管理");
    }

    @Test
    public void listsOwnRoomAndTheRoomsTheUserIsAdminOf() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        // Written on the backend profile before sign-in, so the Me tab is built with this status.
        ProfileHandlers.of(app.backend).profile(me.uid).authStatus = "4";
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "夜听主播";
        // start returns the live room, whose admins set takes the user, so this anchor's room is
        // listed.
        LiveHandlers.of(app.backend).start(anchor.uid, "", "").admins.add(me.uid);
        Users.User other = app.backend.users.create();
        other.nickname = "别家主播";
        // A live room whose anchor never added the user, so it must not appear in the list.
        LiveHandlers.of(app.backend).start(other.uid, "", "");

        openRoomManage(app, me);
        until(app, () -> app.top() instanceof RoomManageActivity && app.texts().contains("夜听主播的直播间"));

        RecyclerView rooms = app.top().findViewById(com.galmeto.moudule.user.R.id.recycler_view);
        // Two rows: the user's own room plus the one room where they are an admin.
        assertEquals(2, rooms.getAdapter().getItemCount());
        assertTrue(app.texts().toString(), app.texts().contains("我的直播间"));
        assertTrue(!app.texts().contains("别家主播的直播间"));
        View second = rooms.getChildAt(1);
        // In an administered room the set-manager action is hidden and only mute management shows,
        // unlike the user's own room.
        assertEquals(View.GONE, second.findViewById(com.galmeto.moudule.user.R.id.tvSetManager).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(com.galmeto.moudule.user.R.id.tvDumbManage).getVisibility());
        app.backend.stop();
    }

    /** The manager screens: the anchor adds an admin by id; in a room they administer, a tap unmutes a user. */
    @Test
    public void addsAnAdminAndUnmutesAUserOfARoomTheyAdminister() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        ProfileHandlers.of(app.backend).profile(me.uid).authStatus = "4";
        Users.User helper = app.backend.users.create();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "夜听主播";
        // home gives the anchor's room without starting a live; the admin and muted sets below are
        // what the manage screens read.
        LiveHandlers.Room room = LiveHandlers.of(app.backend).home(anchor.uid);
        room.admins.add(me.uid);
        Users.User muted = app.backend.users.create();
        muted.nickname = "吵闹的听众";
        room.nowords.add(muted.uid);

        openRoomManage(app, me);
        until(app, () -> app.texts().contains("夜听主播的直播间"));
        RecyclerView rooms = app.top().findViewById(com.galmeto.moudule.user.R.id.recycler_view);
        // Row 0 is the user's own room, where admins are set.
        rooms.getChildAt(0).findViewById(com.galmeto.moudule.user.R.id.tvSetManager).performClick();
        until(app, () -> app.top() instanceof ManageManagersActivity);
        app.type("输入用户ID", String.valueOf(helper.uid));
        app.tap("添加");
        until(app, () -> app.texts().contains(helper.nickname + "  ID:" + helper.uid));
        // The added admin is stored in the user's own home room, not in the anchor's.
        assertTrue(LiveHandlers.of(app.backend).home(me.uid).admins.contains(helper.uid));

        // Closing the managers screen returns to the same RoomManageActivity, so the rooms
        // reference taken earlier still points to the live list.
        app.top().finish();
        until(app, () -> app.top() instanceof RoomManageActivity);
        // Row 1 is the administered room; its mute management lists room.nowords.
        rooms.getChildAt(1).findViewById(com.galmeto.moudule.user.R.id.tvDumbManage).performClick();
        until(app, () -> app.texts().contains("吵闹的听众  ID:" + muted.uid));
        app.tap("移除");
        // Waits first for the backend's set to drop the user, then for the screen to drop the
        // line.
        until(app, () -> !room.nowords.contains(muted.uid));
        assertTrue(room.nowords.isEmpty());
        until(app, () -> !app.texts().contains("吵闹的听众  ID:" + muted.uid));
        assertTrue(!app.texts().contains("吵闹的听众  ID:" + muted.uid));
    }

    /** A pull to refresh whose request fails ends, and the list stays. */
    @Test
    public void aFailedRefreshEnds() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        ProfileHandlers.of(app.backend).profile(me.uid).authStatus = "4";
        openRoomManage(app, me);
        until(app, () -> app.texts().contains("我的直播间"));
        SmartRefreshLayout pull = app.top().findViewById(com.galmeto.moudule.user.R.id.refresh_layout);
        // With the backend stopped, the refresh's request fails.
        app.backend.stop();
        // autoRefresh returns true only when a refresh actually starts.
        assertTrue(pull.autoRefresh());
        // Gives the failed request time to come back and end the refresh.
        app.settle(1000);
        // Only a refresh that has ended lets another one start.
        assertTrue(pull.autoRefresh());
        // The rows loaded before the failure are still shown.
        assertTrue(app.texts().contains("我的直播间"));
    }
}
