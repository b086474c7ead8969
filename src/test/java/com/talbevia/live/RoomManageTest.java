package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.moudule.user.manage.RoomManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * Job 9 (room tools): a verified user opens the rooms they manage from the Me tab: their own room first, then the
 * live room whose anchor made them an admin; a room that did not is not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {

    @Test
    public void listsOwnRoomAndTheRoomsTheUserIsAdminOf() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        ProfileHandlers.of(app.backend).profile(me.uid).authStatus = "4";
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "夜听主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "", "").admins.add(me.uid);
        Users.User other = app.backend.users.create();
        other.nickname = "别家主播";
        LiveHandlers.of(app.backend).start(other.uid, "", "");

        app.startLoggedIn(me);
        app.tap("我的");
        until(app, () -> app.texts().contains("直播间管理"));
        app.tap("直播间管理");
        until(app, () -> app.top() instanceof RoomManageActivity && app.texts().contains("夜听主播的直播间"));

        RecyclerView rooms = app.top().findViewById(com.galmeto.moudule.user.R.id.recycler_view);
        assertEquals(2, rooms.getAdapter().getItemCount());
        assertTrue(app.texts().toString(), app.texts().contains("我的直播间"));
        assertTrue(!app.texts().contains("别家主播的直播间"));
        View second = rooms.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(com.galmeto.moudule.user.R.id.tvSetManager).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(com.galmeto.moudule.user.R.id.tvDumbManage).getVisibility());
        app.backend.stop();
    }
}
