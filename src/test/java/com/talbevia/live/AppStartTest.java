/*
 * Robolectric tests that start the app from its launcher through an AppDriver, which launches
 * activities, lets time pass with settle, taps views by their label and reads the visible texts.
 * Each test builds its own driver with its own in-process backend, and stops that backend as its
 * last step. The first test checks that accepting the protocol points the app at the backend and
 * reaches login. The second checks a toast shown from a worker thread, the third that declining
 * asks again. The last shows a tapped boot ad holding the splash countdown until the ad's page is
 * left.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.biz.login.LoginActivity;
import com.galmeto.module.web.WebActivity;
import com.quararen.toast.ToastUtil;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the splash, the protocol dialog, then host config, IM and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void acceptingTheProtocolLoadsTheHostConfigAndOpensLogin() throws Exception {
        AppDriver app = new AppDriver();
        assertTrue(app.launch() instanceof SplashActivity);
        // Gives the splash time to put up the protocol dialog before its texts are read.
        app.settle(300);
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("《用户协议》")));

        app.tap("同意");
        // Three seconds covers loading the host config, the IM setup and the move to the login
        // screen.
        app.settle(3000);

        // The backend's base URL ends in a slash, so the configured host plus "/" must equal it
        // for the app to be talking to this backend.
        assertEquals(app.backend.baseUrl(), EnvironmentConfig.HOST_URL + "/");
        assertEquals("live_big_group", EnvironmentConfig.IMSDK_BIGGROUDID);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginActivity);
        app.backend.stop();
    }

    /** The app's toasts: one asked for off the main thread shows on it, and the asking thread goes on. */
    @Test
    public void aToastAskedForOffTheMainThreadShows() throws Exception {
        AppDriver app = new AppDriver();
        Activity splash = app.launch();
        Thread worker = new Thread(() -> ToastUtil.show(splash, "网络超时"));
        worker.start();
        // Waits at most five seconds; the next line fails if the worker is still blocked inside
        // the toast call.
        worker.join(5000);
        assertFalse(worker.isAlive());
        // Lets the main looper run the toast the worker posted before its text is read.
        app.settle(100);
        assertEquals("网络超时", app.lastToast());
        app.backend.stop();
    }

    @Test
    public void decliningTheProtocolAsksAgain() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.settle(300);

        app.tap("不同意");
        app.settle(300);

        // A second agreement text naming the service agreement appears, and the splash stays on
        // top rather than closing.
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("《用户服务使用协议》")));
        assertTrue(app.top() instanceof SplashActivity);
        app.backend.stop();
    }

    @Test
    public void tappingTheBootAdHoldsTheCountdownUntilTheAdIsClosed() throws Exception {
        AppDriver app = new AppDriver();
        // The boot image and its link both point at the local backend, so the splash has an ad to
        // show and a page to open.
        app.backend.bootImg.put("image", app.backend.baseUrl() + "boot.png");
        app.backend.bootImg.put("href", app.backend.baseUrl() + "ad");
        Activity splash = app.launch();
        app.settle(300);
        app.tap("同意");
        // Polls every 250 ms, at most 40 times (10 s), until the countdown view shows that the ad
        // is up.
        for (int i = 0; i < 40 && splash.findViewById(R.id.cdvTime).getVisibility() != View.VISIBLE; i++) app.settle(250);

        splash.findViewById(R.id.ivCover).performClick();
        app.settle(300);
        // Pausing and stopping the splash puts it in the state it has under the ad's page; the 4 s
        // that follow would let a running countdown end.
        app.controllers.get(splash).pause().stop();
        app.settle(4000);
        // The countdown stopped with the tap, so nothing opened over the ad's page.
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebActivity);

        app.top().finish();
        // Finishing the ad page and restarting the splash lets the countdown resume, and its end
        // opens login.
        app.controllers.get(splash).restart().resume();
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginActivity);
        app.backend.stop();
    }
}
