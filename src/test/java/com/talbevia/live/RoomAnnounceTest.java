/*
 * Starts a live room for a new anchor and adds an announcement to the backend's room data before a
 * viewer enters. It then checks that the chat adapter's first item carries that text and that the
 * text is on screen.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonroom.R;
import com.galmeto.commonroom.adapter.ChatMsgAdapter;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.RoomDataHandlers;
import backend.Users;

/**
 * A viewer enters a live room: the platform's room announcement, which the room loads when it opens, is the first
 * line of the room's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAnnounceTest {

    @Test
    public void platformAnnouncementIsTheChatsFirstLine() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "公告主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "公告房", "");
        String notice = "官方公告：倡导绿色直播，严禁低俗内容";
        RoomDataHandlers.of(app.backend).announcements.add(notice);

        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "公告主播");
        // The check waits until the text is on screen before reading the adapter, since
        // getData().get(0) fails while the chat is still empty.
        until(app, () -> app.texts().contains(notice));
        ChatMsgAdapter chat = (ChatMsgAdapter) ((RecyclerView) room.findViewById(R.id.rcvChatLine)).getAdapter();
        System.out.println("chat: " + app.texts());
        assertEquals(notice, chat.getData().get(0).getHtmlContent());
        assertTrue(app.texts().contains(notice));
    }
}
