/*
 * Drives one end-to-end scenario through AppDriver against the in-process backend. Follow state is
 * written straight into AnchorHandlers, screens open through ARouter or ProfileSteps.start, and
 * outcomes are checked both on screen through app.texts() and in the logged-in user's
 * ProfileHandlers profile. The anchor's login goes over plain HTTP through login, outside the app
 * under test. The steps depend on their order: the reminder is set before that login, the reminder
 * text is expected only after it, and the reminder is cancelled last.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.module.chat.online.OnlineRemindActivity;
import com.galmeto.moudule.user.online.OnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.AnchorHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * A user sets an online reminder for an anchor they follow (none is offered for one they
 * don't follow), sees the reminder when the anchor logs in, and cancels it from the reminder list.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRemindTest {

    @Test
    public void remindOfAFollowedAnchorComingOnline() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "主播阿月";
        anchor.phone = "13800000077";
        anchor.password = "secret77";
        Users.User stranger = app.backend.users.create();
        // The follow is recorded with the current time, so the home page offers the reminder
        // button for this anchor but not for the stranger.
        AnchorHandlers.of(app.backend).follow(me.uid, anchor.uid, AnchorHandlers.now());
        // Holds the backend's profile object, and its reminds map is read again after UI actions,
        // so the asserts see what the app's requests changed.
        ProfileHandlers.Profile mine = ProfileHandlers.of(app.backend).profile(me.uid);

        // This is the negative case. Waiting for the nickname first ensures the page has loaded
        // before the absence of the button is asserted; an assert made earlier could pass on an
        // empty screen.
        open(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", stranger.uid));
        until(app, () -> app.texts().contains(stranger.nickname));
        assertFalse(app.texts().toString(), app.texts().contains("+上线提醒"));
        app.top().finish();

        open(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", anchor.uid));
        until(app, () -> app.texts().contains("+上线提醒"));
        app.tap("+上线提醒");
        // The label switching to 取消提醒 marks the request as done, and only then is the backend map
        // checked.
        until(app, () -> app.texts().contains("取消提醒"));
        assertTrue(mine.reminds.containsKey(anchor.uid));
        app.top().finish();

        // The anchor logs in on their own phone.
        login(app.backend.baseUrl() + "live/login", "account=" + anchor.phone + "&password=" + anchor.password);
        // The reminder screen opens only after the login, so the online notice is among what it
        // loads.
        ProfileSteps.start(app, OnlineRemindActivity.class);
        until(app, () -> app.texts().contains("你关注的 主播阿月上线啦，快去看看TA吧"));
        assertTrue(app.texts().toString(), app.texts().contains("你关注的 主播阿月上线啦，快去看看TA吧"));
        app.top().finish();

        ProfileSteps.start(app, OnlineActivity.class);
        until(app, () -> app.texts().contains("主播阿月"));
        assertTrue(app.texts().toString(), app.texts().contains("通过手动添加"));
        app.tap("取消提醒");
        // Cancelling goes through a confirmation dialog, and the short settle gives the dialog
        // time to appear before its text is read.
        app.settle(300);
        assertTrue(app.texts().toString(), app.texts().contains("确认取消该用户的上线提醒"));
        app.tap("确定");
        // Waiting for the row to vanish and then checking the map shows that the confirmation both
        // refreshed the list and removed the reminder on the backend.
        until(app, () -> !app.texts().contains("主播阿月"));
        assertFalse(mine.reminds.containsKey(anchor.uid));
        app.backend.stop();
    }

    /**
     * Posts a URL-encoded form with no session header, as a separate client would, and fails the
     * test on any status other than 200. The form is sent as given, so its values must not contain
     * & or =. Opening and closing the input stream completes the exchange.
     */
    private static void login(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
