package com.talbevia.live;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Users;

/** A logged-in user binds a phone with the SMS code; a wrong code binds nothing. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    @Test
    public void theSmsCodeBindsThePhone() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        // The Me tab shows the tip to bind a phone while there is none; the tip opens the binding screen.
        app.tap("我的");
        app.settle(1000);
        app.tap("绑定手机号，账号更安全");
        app.settle(500);

        app.type("请输入手机号", "13900139000");
        String code = app.tapForSmsCode("获取验证码", "13900139000");
        app.type("请输入验证码", "000000".equals(code) ? "111111" : "000000");
        app.tap("绑定");
        app.settle(1500);
        assertEquals("", u.phone);

        app.type("请输入验证码", code);
        app.tap("绑定");
        app.settle(1500);
        assertEquals("13900139000", u.phone);
        app.backend.stop();
    }
}
