package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.helper.im.imnew.im.kickOutLinkMicMember;
import com.galmeto.base.helper.im.imnew.parse.C2cMessageParser;
import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.TXLivePlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.LinkMicHandlers;
import backend.Users;

/**
 * A viewer asks the live anchor to link mic (C2C 10001); the anchor sees who asks, accepts: the viewer
 * hears of it (10002), the server mixes the viewer in, the anchor plays the viewer's stream and the footer shows the
 * link; when the viewer leaves the link (10005) the anchor takes them off the mix and stops playing them, and
 * when the anchor takes a viewer off the mic, the viewer is told (10006).
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicReceiveTest {

    /** What the viewer's app sends the anchor in person. */
    static void send(Users.User from, Users.User to, int action, String param) throws Exception {
        JSONObject body = new JSONObject();
        body.put("userAction", action);
        body.put("userId", String.valueOf(from.uid));
        body.put("nickName", from.nickname);
        body.put("headPic", from.avatar);
        body.put("param", param);
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(body.toString());
        m.addElement(text);
        TIMLoopback.deliverToUser(String.valueOf(to.uid), String.valueOf(from.uid), m);
    }

    static boolean playing(String url) {
        for (TXLivePlayer p : TXLivePlayer.playing()) if (url.equals(p.getPlayUrl())) return true;
        return false;
    }

    @Test
    public void anchorAcceptsAViewersLinkAndItEnds() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User viewer = app.backend.users.create();
        viewer.nickname = "想连麦的观众";
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        View linkState = room.findViewById(com.galmeto.liverroom.R.id.linkStatusView);
        assertEquals(View.GONE, linkState.getVisibility());

        send(viewer, me, 10001, "{}");
        until(app, () -> app.texts().contains("想连麦的观众") && app.texts().contains("接受"));
        press(app, "接受");
        String stream = "rtmp://127.0.0.1/live/" + viewer.uid;
        until(app, () -> playing(stream) && linkState.getVisibility() == View.VISIBLE);

        assertTrue(playing(stream));
        assertEquals(View.VISIBLE, linkState.getVisibility());
        assertEquals(1, LinkMicHandlers.of(app.backend).linked(me.uid).size());
        List<JSONObject> heard = PkRequestTest.c2c(viewer, me);
        assertEquals(1, heard.size());
        assertEquals(10002, heard.get(0).getInt("userAction"));
        assertEquals(String.valueOf(me.uid), new JSONObject(heard.get(0).getString("param")).getString("sessionID"));

        send(viewer, me, 10005, new JSONObject().put("exiterID", String.valueOf(viewer.uid)).toString());
        until(app, () -> !playing(stream) && linkState.getVisibility() == View.GONE);
        assertEquals(View.GONE, linkState.getVisibility());
        assertTrue(LinkMicHandlers.of(app.backend).linked(me.uid).isEmpty());

        // Linked again, the viewer is taken off the mic by the anchor; the notice they are sent (10006)
        // reads back as the kick.
        send(viewer, me, 10001, "{}");
        until(app, () -> app.texts().contains("接受"));
        press(app, "接受");
        until(app, () -> playing(stream));
        room.findViewById(com.galmeto.commonroom.R.id.cbExpend).performClick();
        RecyclerView members = room.findViewById(com.galmeto.commonroom.R.id.rcvMember);
        until(app, () -> members.getChildCount() == 1);
        members.getChildAt(0).performClick();
        ProfileSteps.find(ConversationsTest.popup(), "下麦").performClick();
        until(app, () -> !playing(stream));
        assertFalse(playing(stream));
        List<TIMMessage> told = PrivateChatTest.history(viewer, me);
        assertTrue(new C2cMessageParser().parse(told.get(0)) instanceof kickOutLinkMicMember);
        app.backend.stop();
    }
}
