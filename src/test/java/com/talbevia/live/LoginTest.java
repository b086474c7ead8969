/*
 * Checks the login screen: reaching phone login takes privacy consent, the agreement tick and a
 * permission grant. A wrong password shows the server's message and leaves nobody logged in; the
 * right one logs in to the app and to IM. A WeChat sign-in with no client to answer reports a
 * failure.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.biz.login.LoginByPhoneActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Users;

/** Log in with phone and password from the login screen; the server's refusal is shown; sign-in ways whose client is missing say so. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Walks a fresh app to the phone-login screen and returns it there; each tap is followed by a
     * settle so the next screen or dialog is up.
     */
    static AppDriver toPhoneLogin() throws Exception {
        AppDriver app = new AppDriver();
        app.backend.switches.put("privacyPolicy", true); // consent is asked, not assumed
        app.launch();
        app.settle(300);
        app.tap("同意");
        app.settle(1500);
        app.tap("手机号登录");
        app.settle(300);
        // The first tap on "手机号登录" comes before the agreement is ticked and must not open phone
        // login.
        assertTrue("the agreement must be ticked first", !(app.top() instanceof LoginByPhoneActivity));
        app.tap("我已阅读并同意");
        app.tap("手机号登录");
        app.settle(300);
        // The permission request shows as a text naming READ_PHONE_STATE, and "允许" grants it.
        assertTrue(app.texts().toString(), app.texts().contains("权限请求: " + Manifest.permission.READ_PHONE_STATE));
        app.tap("允许");
        app.settle(1000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginByPhoneActivity);
        return app;
    }

    @Test
    public void phoneAndPasswordLogInAndAWrongPasswordShowsTheServersAnswer() throws Exception {
        AppDriver app = toPhoneLogin();
        // The user is created after launch; the password is checked on the backend at login, so
        // the late creation is enough.
        Users.User known = app.backend.users.create();
        known.phone = "13800000001";
        known.password = "secret123";

        app.type("请输入手机号", "13800000001");
        app.type("请输入密码（至少8位）", "wrong1234");
        app.tap("登录");
        app.settle(1500);
        assertTrue(app.lastToast(), app.lastToast().contains("密码错误"));
        // A user id of -1 means no one is logged in, so the refused attempt stored no session.
        assertEquals(-1, UserInfoManager.INSTANCE.getUserId());

        app.type("请输入密码（至少8位）", "secret123");
        app.tap("登录");
        app.settle(2000);
        assertEquals(known.uid, UserInfoManager.INSTANCE.getUserId());
        // A good login must also sign in to the IM SDK as the same uid, in its string form.
        assertEquals(String.valueOf(known.uid), TIMManager.getInstance().getLoginUser());
        app.backend.stop();
    }

    @Test
    public void weChatSignInReportsThatNoClientAnswers() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.settle(300);
        app.tap("同意");
        app.settle(1500);
        app.tap("微信登录");
        app.settle(500);

        // Without a client to answer the request, the app only toasts a message starting "登录失败"
        // (login failed), and no user is stored.
        assertTrue(app.lastToast(), app.lastToast().startsWith("登录失败"));
        assertEquals(-1, UserInfoManager.INSTANCE.getUserId());
        app.backend.stop();
    }
}
