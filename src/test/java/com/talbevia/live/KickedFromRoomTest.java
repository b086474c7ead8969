package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Json;
import backend.LiveHandlers;
import backend.Users;

/**
 * The room's IM channel (ChannelMsgVm) in a viewer's room: the anchor moves the viewer out of the room from the
 * viewer's card, so the server shuts the viewer out and the anchor's app tells the room's group (action 267, the
 * kicked uid as its msg); the viewer is told so and their room page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class KickedFromRoomTest {

    @Test
    public void viewerTheAnchorMovesOutIsToldAndLeavesTheRoom() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "电台主播";
        LiveHandlers.Room room = LiveHandlers.of(app.backend).start(anchor.uid, "电台", "");
        ViewerLiveRoomActivity roomScreen = RoomSteps.enter(app, anchor.uid, "电台主播");
        assertTrue(room.viewers.contains(me.uid));

        // The anchor's app: the blacklist call to the server, then the kick message to the room's group.
        app.backend.users.newSession(anchor);
        HttpURLConnection c = (HttpURLConnection) new URL(app.backend.baseUrl() + "live/groupmanage").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("uid=" + anchor.uid + "&token=" + anchor.token + "&adminUid=" + anchor.uid
                    + "&command=blacklist&type=add&dellUid=" + me.uid + "&cpi=1").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        assertTrue(room.blacklist.contains(me.uid));
        Map<String, Object> kick = new LinkedHashMap<>();
        kick.put("userAction", 267);
        kick.put("userId", String.valueOf(anchor.uid));
        kick.put("nickName", anchor.nickname);
        kick.put("uid", String.valueOf(anchor.uid));
        kick.put("msg", String.valueOf(me.uid));
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(Json.write(kick));
        m.addElement(text);
        TIMLoopback.deliverToGroup(room.groupId, String.valueOf(anchor.uid), m);

        until(app, () -> "你已被请出直播间".equals(app.lastToast()) && roomScreen.isFinishing());
        assertEquals("你已被请出直播间", app.lastToast());
        assertTrue(roomScreen.isFinishing());
        app.settle(500);
        assertFalse(app.top() instanceof ViewerLiveRoomActivity);
    }
}
