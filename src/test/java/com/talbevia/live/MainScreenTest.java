/*
 * Signs a new phone user in through the login form against the in-process backend, and checks what
 * the main screen loads at start: its tab labels, the link-mic level and a car effect the backend
 * serves. It then taps the sign-in popup and follows the reward to the backend's user record and
 * to the Me tab.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.base.env.EnvironmentConfig;
import com.talbevia.live.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import backend.MainHandlers;
import backend.Users;

/** Login lands on the main screen with its four tabs; what it loads at start runs (effect downloads, link-mic level, sign-in popup). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void loginLandsOnTheMainScreenWithItsTabsAndTheDailySignIn() throws Exception {
        AppDriver app = LoginTest.toPhoneLogin();
        // The effect file is served and listed before the login tap, because the main screen
        // fetches effects as it starts; the "car" entry points at this served path.
        app.backend.handle("static/car.svga", r -> "svga");
        MainHandlers.of(app.backend).effects.put("car", app.backend.baseUrl() + "static/car.svga");
        app.type("请输入手机号", "13800000002");
        app.type("请输入密码（至少8位）", "secret123");
        app.tap("登录");
        app.settle(3000);

        assertTrue(String.valueOf(app.top()), app.top() instanceof MainActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("首页", "更多", "消息", "我的")));
        // The level the backend hands out must end up in the app's global EnvironmentConfig, so
        // the start-up load has stored it there.
        assertEquals(MainHandlers.of(app.backend).linkMicLevel, EnvironmentConfig.linkMicLevel);
        // The download is saved under the cache dir's jinchangtexiao folder, keeping the served
        // file name car.svga.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "jinchangtexiao/car.svga").exists());

        // This is the backend's own record, so its coins can be read after the sign-in tap.
        Users.User u = app.backend.users.byPhone("13800000002");
        app.tap("签到");
        app.settle(1500);
        assertTrue(app.texts().toString(), app.texts().contains("签到成功，恭喜获得10金币"));
        assertEquals(10, u.coins);
        app.tap("确定");

        app.tap("我的");
        app.settle(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(u.nickname, "10金币")));
        app.backend.stop();
    }
}
