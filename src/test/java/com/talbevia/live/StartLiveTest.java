package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.galmeto.moudule.user.identity.IdentityAuthActivity;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.LiveHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * An anchor starts a live from the live-data tab. Not verified, they are sent to real-name verification;
 * verified but without camera and microphone, they are asked for them; then the anchor room opens, they lock the
 * room with a password and start: the live is held by the server (so viewers can enter it) and the stream is
 * pushed to the address the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveTest {

    /** The live list's empty view, which starts a live when tapped, once it shows. */
    static View startView(android.app.Activity host) {
        View pages = host.findViewById(com.talbevia.live.R.id.vpRankPages);
        View empty = pages == null ? null : pages.findViewById(com.talbevia.live.R.id.emptyView);
        return empty != null && empty.isShown() ? empty : null;
    }

    @Test
    public void verifiedAnchorStartsALockedLive() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);
        // Live before, so no first-live notice.
        AnchorHandlers.of(app.backend).live(me.uid, AnchorHandlers.now() - 7200, AnchorHandlers.now() - 3600);
        android.app.Activity host = app.top();
        app.tap("更多");
        until(app, () -> app.texts().contains("新人主播开播指南"));
        host.findViewById(com.talbevia.live.R.id.ic_gifnum).performClick();
        until(app, () -> startView(host) != null);

        startView(host).performClick();
        until(app, () -> app.top() instanceof IdentityAuthActivity);
        assertTrue(app.top() instanceof IdentityAuthActivity);
        app.top().finish();
        app.settle(500);

        ProfileHandlers.of(app.backend).profile(me.uid).authStatus = "4";
        ProfileSteps.loadUserInfo(app);
        startView(host).performClick();
        until(app, () -> app.texts().contains("相机"));
        assertTrue(app.texts().toString(), app.texts().contains("麦克风"));
        ProfileSteps.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        startView(host).performClick();
        until(app, () -> app.top() instanceof LiverRoomActivity && app.texts().contains("开始直播"));
        LiverRoomActivity room = (LiverRoomActivity) app.top();

        press(app, "私密直播");
        app.type("请输入6位房间密码", "123456");
        room.findViewById(com.galmeto.liverroom.R.id.tvPwdOk).performClick();
        until(app, () -> app.texts().contains("私密直播已开启"));
        press(app, "开始直播");
        until(app, () -> LiveHandlers.of(app.backend).room(me.uid) != null && !TXLivePusher.pushing().isEmpty());

        LiveHandlers.Room live = LiveHandlers.of(app.backend).room(me.uid);
        assertNotNull(live);
        assertEquals("123456", live.secret);
        assertEquals(1, TXLivePusher.pushing().size());
        assertTrue(TXLivePusher.pushing().get(0).getPushUrl().endsWith("/push/" + me.uid));
        assertTrue(room.getPushView().isPushing());
        until(app, () -> room.findViewById(com.galmeto.liverroom.R.id.btn_startLive) == null
                || !room.findViewById(com.galmeto.liverroom.R.id.btn_startLive).isShown());
        assertEquals(View.GONE, room.getSupportFragmentManager().findFragmentById(com.galmeto.liverroom.R.id.flPrepare).requireView().getVisibility());
        app.backend.stop();
    }
}
