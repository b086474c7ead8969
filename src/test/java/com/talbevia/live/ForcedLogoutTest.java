/*
 * Logs a user in, kicks the session off in one of two ways (an IM force-offline or a web login of
 * the same user on the server), and checks with one helper that the app has fully logged out. The
 * helper also stops the backend, so each test ends there.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.biz.login.LoginActivity;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SessionHandlers;
import backend.Users;

/** A user with a saved login starts the app, is kicked off, and lands on the login screen logged out. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    @Test
    public void forceOfflineOpensLoginAndDropsTheSavedUser() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        // Precondition: the IM login holds the user, so the kick can reach this session.
        assertEquals(String.valueOf(u.uid), TIMManager.getInstance().getLoginUser());

        TIMLoopback.forceOffline(String.valueOf(u.uid));
        // The pause lets the kick reach the app and the login screen open.
        app.settle(2000);

        assertTrue(app.texts().toString(), app.texts().contains("您的账号于另一台手机上登录"));
        assertLoggedOut(app, u);
    }

    @Test
    public void webLoginOfTheSameUserOpensLoginAndDropsTheSavedUser() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        assertEquals(String.valueOf(u.uid), TIMManager.getInstance().getLoginUser());

        SessionHandlers.webLogin(app.backend, u);
        app.settle(2000);

        assertLoggedOut(app, u);
    }

    /**
     * A full logout means the login screen is on top, the saved config:user preferences are empty,
     * the user id is back to -1, the user's token is cleared and the IM has no login user.
     */
    private static void assertLoggedOut(AppDriver app, Users.User u) {
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginActivity);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("config:user", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(-1, UserInfoManager.INSTANCE.getUserId());
        assertEquals("", u.token);
        assertEquals("", TIMManager.getInstance().getLoginUser());
        app.backend.stop();
    }
}
