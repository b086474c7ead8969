package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.base.BaseGoInRoomActivity;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * Job 13: a viewer enters a locked live room another anchor started (a wrong password is refused), sees the
 * anchor in the header, plays the stream and follows the anchor from the header.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveRoomTest {

    /** A screen that opens rooms from a uid, as the app's BaseGoInRoomActivity screens do. */
    public static class EntryScreen extends BaseGoInRoomActivity<Object> {
        @Override
        protected int requestLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void setViewData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void entersLockedRoomWithItsPasswordAndWatches() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "晚安主播";
        LiveHandlers.Room room = LiveHandlers.of(app.backend).start(anchor.uid, "晚安电台", "123456");

        EntryScreen entry = Robolectric.buildActivity(EntryScreen.class).setup().get();
        app.started.add(entry);
        entry.goInRoom(anchor.uid);
        until(app, () -> secretField(app) != null);
        secretField(app).setText("654321");
        app.tap("确定");
        until(app, () -> "房间密码错误".equals(app.lastToast()));
        assertEquals("房间密码错误", app.lastToast());
        assertTrue(app.top() == entry);

        entry.goInRoom(anchor.uid);
        until(app, () -> secretField(app) != null);
        secretField(app).setText("123456");
        app.tap("确定");
        until(app, () -> app.top() instanceof ViewerLiveRoomActivity && app.texts().contains("晚安主播"));
        Activity roomScreen = app.top();
        System.out.println("room: " + app.texts());
        assertTrue(roomScreen instanceof ViewerLiveRoomActivity);
        assertTrue(app.texts().contains("ID:" + anchor.uid));
        assertTrue(room.viewers.contains(me.uid));
        assertTrue(TIMLoopback.groupMembers(room.groupId).contains(String.valueOf(me.uid)));
        assertEquals(1, TXLivePlayer.playing().size());
        assertEquals(room.streamUrl, TXLivePlayer.playing().get(0).getPlayUrl());

        ProfileSteps.press(app, "关注");
        until(app, () -> AnchorHandlers.of(app.backend).follows(me.uid, anchor.uid));
        assertTrue(AnchorHandlers.of(app.backend).follows(me.uid, anchor.uid));
        app.settle(500);
        assertFalse(app.texts().contains("关注"));
    }

    private static EditText secretField(AppDriver app) {
        for (View root : app.roots()) {
            View v = root.findViewById(com.galmeto.base.R.id.secret_pwd);
            if (v instanceof EditText && v.isShown()) return (EditText) v;
        }
        return null;
    }
}
