/*
 * Tests that the private-message icon in the anchor's footer opens the conversation list over the
 * live, and that dismissing it leaves the room on top. The chat helper finds the
 * RoomPrivateChatFragment among the child fragments of the room's fragments. Each check polls
 * through that helper, because the fragment is added and removed asynchronously.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonroom.fragment.RoomPrivateChatFragment;
import com.galmeto.liverroom.activity.LiverRoomActivity;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Users;

/**
 * The anchor's room footer: the private-message icon opens the room's conversation list over the live, and
 * closing it leaves the anchor in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPrivateChatTest {

    @Test
    public void theAnchorOpensConversationsFromTheRoom() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        app.startLoggedIn(me);
        LiverRoomActivity room = EndLiveTest.startLive(app, me);

        room.findViewById(com.galmeto.liverroom.R.id.ivPrivateMessage).performClick();
        // The chat fragment is ready once it has exactly one child fragment, the conversation
        // list.
        until(app, () -> chat(room) != null && chat(room).getChildFragmentManager().getFragments().size() == 1);
        RoomPrivateChatFragment chat = chat(room);
        Fragment list = chat.getChildFragmentManager().getFragments().get(0);
        // Added and with a view means the list was actually created, not only queued.
        assertTrue(list.isAdded() && list.getView() != null);
        chat.dismiss();
        until(app, () -> chat(room) == null);
        // Dismissing removes only the fragment, and the live activity stays on top.
        assertTrue(app.top() == room);
    }

    /**
     * Looks two levels deep, at the activity's fragments and then each one's children. It returns
     * the first RoomPrivateChatFragment found, or null when none is attached.
     */
    private static RoomPrivateChatFragment chat(LiverRoomActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof RoomPrivateChatFragment) return (RoomPrivateChatFragment) c;
            }
        }
        return null;
    }
}
