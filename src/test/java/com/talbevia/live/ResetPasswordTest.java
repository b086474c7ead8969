/*
 * Runs the forgot-password path from the phone login against the in-process backend. After
 * accepting the first-launch prompt and opening the phone login route, the user asks for an SMS
 * code and submits a wrong one, which changes nothing. The real code then sets the new password
 * and returns to the login screen, where the new password yields a session token.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galmeto.biz.login.LoginByPhoneActivity;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.setting.ModifyPwdByPhoneActivity;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.Users;

/** "forgot password" on the phone login resets the password with the SMS code; the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void theSmsCodeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        AppDriver app = new AppDriver();
        Users.User user = app.backend.users.create();
        user.phone = "13800138000";
        user.password = "oldpass123";
        app.launch();
        app.settle(300);
        app.tap("同意");
        app.settle(3000);
        PRouter.navigate(app.top(), "/login/loginbyphone");
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginByPhoneActivity);

        app.tap("忘记密码");
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof ModifyPwdByPhoneActivity);
        type(app.top(), R.id.etPhoneNumber, "13800138000");
        // The SMS is printed by the backend stand-in; read it as the user reads their phone.
        String code = app.tapForSmsCode("获取验证码", "13800138000");

        // Choosing between two fixed values guarantees the submitted code differs from the one
        // read, whichever that is.
        type(app.top(), R.id.etCode, "000000".equals(code) ? "111111" : "000000");
        type(app.top(), R.id.etPassWord, "newpass456");
        app.tap("确定");
        app.settle(1500);
        assertEquals("a wrong code changes nothing", "oldpass123", user.password);

        type(app.top(), R.id.etCode, code);
        app.tap("确定");
        // The reset completes asynchronously, so this polls up to 40 × 250 ms for the backend
        // user's password to change.
        for (int i = 0; i < 40 && !"newpass456".equals(user.password); i++) app.settle(250);
        assertEquals("newpass456", user.password);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginByPhoneActivity);

        type(app.top(), com.galmeto.biz.login.R.id.etUserId, "13800138000");
        type(app.top(), com.galmeto.biz.login.R.id.etPassWord, "newpass456");
        app.tap("登录");
        // A non-empty token on the backend user shows the login went through; the loop polls for
        // it the same way.
        for (int i = 0; i < 40 && user.token.isEmpty(); i++) app.settle(250);
        assertFalse("the new password starts a session", user.token.isEmpty());
        app.backend.stop();
    }

    /**
     * Sets the field's text directly, without key events; it throws if the id is missing or is not
     * an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
