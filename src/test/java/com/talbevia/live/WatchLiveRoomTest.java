/*
 * Covers a viewer entering an anchor's live room from a topic's moments. The backend starts a room
 * for a new anchor, with password "123456" in the first test, and with no password but the viewer
 * blacklisted in the second. RoomSteps opens the topic, and tapping the anchor's avatar either
 * asks for the password or refuses entry. A refusal leaves the same topic activity on top. A
 * successful entry must show ViewerLiveRoomActivity with the anchor's name and ID. The viewer must
 * then be in the room's viewers and IM group, exactly one TXLivePlayer must be playing the room's
 * stream, and following from the header must reach the backend.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * From a topic's moments a viewer taps a live anchor's avatar and enters the locked room the anchor
 * started (a wrong password is refused), sees the anchor in the header, plays the stream and follows the anchor from the header.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveRoomTest {

    @Test
    public void entersLockedRoomWithItsPasswordAndWatches() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "晚安主播";
        // The room's password is "123456"; the first attempt deliberately types "654321".
        LiveHandlers.Room room = LiveHandlers.of(app.backend).start(anchor.uid, "晚安电台", "123456");

        RoomSteps.openTopic(app, me, anchor);
        Activity topic = app.top();
        RoomSteps.tapAnchorAvatar(app);
        // The password field only exists once the dialog shows, so it is looked up again after
        // each tap of the avatar.
        until(app, () -> secretField(app) != null);
        secretField(app).setText("654321");
        app.tap("确定");
        until(app, () -> "房间密码错误".equals(app.lastToast()));
        assertEquals("房间密码错误", app.lastToast());
        // An identity check: the refused entry pushed no new screen over the topic.
        assertTrue(app.top() == topic);

        RoomSteps.tapAnchorAvatar(app);
        until(app, () -> secretField(app) != null);
        secretField(app).setText("123456");
        app.tap("确定");
        // Waits for both the room activity and the anchor's nickname, since the header is filled
        // only after the room data arrive.
        until(app, () -> app.top() instanceof ViewerLiveRoomActivity && app.texts().contains("晚安主播"));
        Activity roomScreen = app.top();
        System.out.println("room: " + app.texts());
        assertTrue(roomScreen instanceof ViewerLiveRoomActivity);
        assertTrue(app.texts().contains("ID:" + anchor.uid));
        assertTrue(room.viewers.contains(me.uid));
        // The IM group holds member ids as strings.
        assertTrue(TIMLoopback.groupMembers(room.groupId).contains(String.valueOf(me.uid)));
        // Exactly one player must be playing, so entering the room must not start a second stream.
        assertEquals(1, TXLivePlayer.playing().size());
        assertEquals(room.streamUrl, TXLivePlayer.playing().get(0).getPlayUrl());

        ProfileSteps.press(app, "关注");
        until(app, () -> AnchorHandlers.of(app.backend).follows(me.uid, anchor.uid));
        assertTrue(AnchorHandlers.of(app.backend).follows(me.uid, anchor.uid));
        // After following, no text equal to "关注" remains; the check compares whole entries.
        until(app, () -> !app.texts().contains("关注"));
        assertFalse(app.texts().contains("关注"));
    }

    @Test
    public void viewerTheAnchorShutOutIsToldAndStaysOut() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        // The empty password means no password dialog appears; the viewer is put on the room's
        // blacklist directly on the backend.
        LiveHandlers.Room room = LiveHandlers.of(app.backend).start(anchor.uid, "深夜", "");
        room.blacklist.add(me.uid);

        RoomSteps.openTopic(app, me, anchor);
        Activity topic = app.top();
        RoomSteps.tapAnchorAvatar(app);
        until(app, () -> app.texts().contains("你已被对方拉黑，无法进入"));
        assertTrue(app.texts().contains("你已被对方拉黑，无法进入"));
        assertTrue(app.top() == topic);
        // The refusal happens before joining, so the backend never records the viewer.
        assertFalse(room.viewers.contains(me.uid));
    }

    private static EditText secretField(AppDriver app) {
        // Finds the room password's EditText by the id secret_pwd.
        return RoomSteps.field(app, com.galmeto.base.R.id.secret_pwd);
    }
}
