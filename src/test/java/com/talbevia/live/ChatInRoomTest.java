/*
 * The test enters a started live room as a level-1 viewer, after loading the user info. It opens
 * the chat input from the footer, and finds the field by id once it appears. It then checks three
 * sends: an over-long line refused by toast, a short line that shows in the room, and the same
 * short line refused as a repeat.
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

/**
 * In a live room a level-1 viewer opens the chat from the footer; a 25-character line is refused, a short
 * one goes to the room's IM group and shows in the room's chat; the same line again is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInRoomTest {

    @Test
    public void levelOneViewerChatsWithinTheLimits() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        // Loads the user info the chat limits depend on, before entering the room.
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "夜聊主播";
        LiveHandlers.Room room = LiveHandlers.of(app.backend).start(anchor.uid, "夜聊", "");
        RoomSteps.enter(app, anchor.uid, "夜聊主播");

        ProfileSteps.press(app, "说点什么…");
        until(app, () -> RoomSteps.field(app, R.id.etInput) != null);
        app.settle(500);
        // Twenty-five characters, five over the 20 a user below level 3 may send.
        RoomSteps.field(app, R.id.etInput).setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
        ProfileSteps.press(app, "发送");
        app.settle(300);
        assertEquals("3级以下用户每条消息最多20个字", app.lastToast());
        // Entering the room made the user a member of its IM group.
        assertTrue(TIMLoopback.groupMembers(room.groupId).contains(String.valueOf(me.uid)));

        RoomSteps.field(app, R.id.etInput).setText("大家晚上好");
        ProfileSteps.press(app, "发送");
        until(app, () -> app.texts().stream().anyMatch(t -> t.contains("大家晚上好")));
        System.out.println("room: " + app.texts());
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("大家晚上好")));

        // The input is opened again from the footer before the repeat is typed.
        ProfileSteps.press(app, "说点什么…");
        until(app, () -> RoomSteps.field(app, R.id.etInput) != null);
        app.settle(500);
        RoomSteps.field(app, R.id.etInput).setText("大家晚上好");
        ProfileSteps.press(app, "发送");
        app.settle(300);
        // The repeat is refused on its content alone, with a toast.
        assertEquals("请不要重复发送相同的内容", app.lastToast());
    }
}
