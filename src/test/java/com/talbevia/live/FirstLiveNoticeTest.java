package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.galmeto.module.web.WebActivity;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * First live: an anchor who was never live gets the notice on the live-cover rules; it opens the rules page,
 * and the page's "start live" comes back to the room and starts the (open) live without the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLiveNoticeTest {

    /** A verified user who was never live opens the anchor room: the first-live notice shows. */
    static Activity openFirstLiveRoom(AppDriver app, Users.User me) throws Exception {
        ProfileHandlers.of(app.backend).profile(me.uid).authStatus = "4";
        app.startLoggedIn(me);
        ProfileSteps.loadUserInfo(app);
        ProfileSteps.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity host = app.top();
        app.tap("更多");
        until(app, () -> app.texts().contains("新人主播开播指南"));
        host.findViewById(com.talbevia.live.R.id.ic_gifnum).performClick();
        until(app, () -> StartLiveTest.startView(host) != null);
        StartLiveTest.startView(host).performClick();
        until(app, () -> app.top() instanceof LiverRoomActivity && app.texts().contains("首次开播前请阅读直播封面内容规范"));
        return app.top();
    }

    @Test
    public void theRulesPageStartsTheFirstLive() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        Activity room = openFirstLiveRoom(app, me);
        assertNull(LiveHandlers.of(app.backend).room(me.uid));

        press(app, "直播封面内容规范");
        until(app, () -> app.top() instanceof WebActivity);
        Activity page = app.top();
        assertTrue(WalletTest.webView(page).getUrl().startsWith(EnvironmentConfig.HOST_WEB_URL + "/normal"));
        WebPageTest.js(WalletTest.webView(page), "startLive");
        until(app, page::isFinishing);
        ProfileSteps.deliverResult(page, room);
        until(app, () -> !TXLivePusher.pushing().isEmpty());

        LiveHandlers.Room live = LiveHandlers.of(app.backend).room(me.uid);
        assertNotNull(live);
        assertEquals("", live.secret);
        assertTrue(TXLivePusher.pushing().get(0).getPushUrl().endsWith("/push/" + me.uid));
        app.backend.stop();
    }
}
