package com.talbevia.live;

import static org.junit.Assert.assertEquals;

import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Users;

/** Job 4: a logged-in user binds a phone with the SMS code; a wrong code binds nothing. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    @Test
    public void theSmsCodeBindsThePhone() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        // Reached from the Me tab and the settings (main screen: another job); opened here as they open it.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/userCenter/bindPhone");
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
