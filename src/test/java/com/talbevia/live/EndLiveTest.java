package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import com.fenrinor.absroom.live.LivingRoomManager;
import com.galmeto.commonroom.vm.ChannelMsgVm;
import com.galmeto.base.utils.Utility;
import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.galmeto.liverroom.session.LiverRoomSession;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.AnchorHandlers;
import backend.LiveHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * End of live: a viewer watches the anchor's live, follows, sends a gift and speaks; the anchor ends the
 * live and the end page shows that live's figures as the server counted them, with the lists behind them, and
 * the live is gone from the server's list; the viewer count the room made of those who came in goes with the end.
 */
@RunWith(RobolectricTestRunner.class)
public class EndLiveTest {

    /** A verified anchor (lived before, so no first-live notice) starts a live from the live-data tab. */
    static LiverRoomActivity startLive(AppDriver app, Users.User me) throws Exception {
        return startLive(app, me, null);
    }

    /** The same with the room kind (its box's text) chosen first; null keeps the plain live. */
    static LiverRoomActivity startLive(AppDriver app, Users.User me, String kind) throws Exception {
        ProfileHandlers.of(app.backend).profile(me.uid).authStatus = "4";
        ProfileSteps.loadUserInfo(app);
        AnchorHandlers.of(app.backend).live(me.uid, AnchorHandlers.now() - 7200, AnchorHandlers.now() - 3600);
        ProfileSteps.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity host = app.top();
        app.tap("更多");
        until(app, () -> app.texts().contains("新人主播开播指南"));
        host.findViewById(com.talbevia.live.R.id.ic_gifnum).performClick();
        until(app, () -> StartLiveTest.startView(host) != null);
        StartLiveTest.startView(host).performClick();
        until(app, () -> app.top() instanceof LiverRoomActivity && app.texts().contains("开始直播")
                && (kind == null || app.texts().contains(kind)));
        if (kind != null) press(app, kind);
        press(app, "开始直播");
        until(app, () -> LiveHandlers.of(app.backend).room(me.uid) != null && !TXLivePusher.pushing().isEmpty()
                && LivingRoomManager.INSTANCE.getSession() instanceof LiverRoomSession
                && ((LiverRoomSession) LivingRoomManager.INSTANCE.getSession()).getLiveModel() != null
                // the room page has this live (a live before may have left its session): its more tools work from now
                && String.valueOf(me.uid).equals(LivingRoomManager.INSTANCE.getSession().getRoomId())
                && ((LiverRoomSession) LivingRoomManager.INSTANCE.getSession()).getEntenModel() != null);
        return (LiverRoomActivity) app.top();
    }

    /** A request another user's app makes to the server. */
    static String call(AppDriver app, Users.User u, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("uid=" + u.uid + "&token=" + u.token + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!reply.contains("\"code\":200")) throw new AssertionError(path + ": " + reply);
        return reply;
    }

    @Test
    public void endingTheLiveShowsItsFigures() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = startLive(app, me);

        Users.User fan = app.backend.users.create();
        fan.nickname = "小粉丝";
        fan.coins = 100;
        app.backend.users.newSession(fan);
        call(app, fan, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid + "&secret=");
        call(app, fan, "q100/follow", "followuid=" + me.uid + "&type=follow");
        call(app, fan, "q100/buygrab", "auid=" + me.uid + "&grabid=2&num=1");
        String group = LiveHandlers.of(app.backend).room(me.uid).groupId;
        GroupChatTest.say(group, fan, "{\"userAction\":260,\"uid\":\"" + fan.uid + "\",\"nickName\":\"小粉丝\",\"msg\":\"主播好\"}");
        GroupChatTest.say(group, fan, "{\"userAction\":260,\"uid\":\"" + fan.uid + "\",\"nickName\":\"小粉丝\",\"msg\":\"再见\"}");
        app.settle(500);

        // The anchor closes the room: the end page, given the live and what the room counted, ends the live.
        app.tap("结束直播");
        until(app, () -> app.texts().contains("10珍珠"));

        assertNull(LiveHandlers.of(app.backend).room(me.uid));
        long[] ended = AnchorHandlers.of(app.backend).anchor(me.uid).lives.get(1);
        assertTrue(app.texts().toString(), app.texts().contains(Utility.secToTime((int) (ended[1] - ended[0]))));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("小粉丝", "10")));
        // Gains 10, one new fan, no share, one speaker.
        String figures = String.join(",", app.texts());
        assertTrue(figures, figures.contains("收获珍珠,10,新增粉丝,1,分享人数,0,发言人数,1"));

        app.tap("新增粉丝");
        until(app, () -> app.texts().contains("查看全部粉丝") && app.texts().contains("小粉丝"));
        app.tap("发言人数");
        until(app, () -> app.texts().contains("互动次数：2"));
        assertEquals(2, AnchorHandlers.of(app.backend).anchor(me.uid).chats.size());
        app.backend.stop();
    }

    @Test
    public void endingTheLiveSendsTheRoomsWatchCount() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = startLive(app, me);
        LiveHandlers.Room live = LiveHandlers.of(app.backend).room(me.uid);
        ChannelMsgVm channel = new ViewModelProvider(room).get(ChannelMsgVm.class);
        for (String name : new String[]{"早来的", "晚到的"}) {
            Users.User viewer = app.backend.users.create();
            viewer.nickname = name;
            app.backend.users.newSession(viewer);
            call(app, viewer, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid);
            // the room's group tells the room that the viewer came in
            GroupChatTest.say(live.groupId, viewer, "{\"userAction\":261,\"uid\":\"" + viewer.uid + "\",\"nickName\":\"" + name + "\"}");
        }
        until(app, () -> channel.getEnterCount() == 2 && channel.getBaseCount() > 0);

        app.tap("结束直播");
        until(app, () -> live.watchCount != null);
        assertEquals(channel.getSetWatchNumLiveData().getValue(), live.watchCount);
        assertNotEquals("0", live.watchCount);
        app.backend.stop();
    }
}
