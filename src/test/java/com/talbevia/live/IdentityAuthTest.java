package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmeto.base.constants.AuthType;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.identity.IdentityAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ProfileHandlers;
import backend.Users;

/**
 * From the Me tab a user opens real-name verification; the form only submits when every field is filled
 * and agreed to, a wrong ID number is refused by the server, a valid one verifies the user and the form gives way
 * to the verified status.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthTest {

    @Test
    public void aValidIdVerifiesTheUser() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        app.tap("我的");
        app.settle(1000);
        app.tap("实名认证");
        until(app, () -> app.top() instanceof IdentityAuthActivity);
        assertEquals(AuthType.NotPass.getValue(), ((IdentityAuthActivity) app.top()).authStatus);
        View ok = app.top().findViewById(com.galmeto.moudule.user.R.id.btnOk);

        app.type("真实姓名", "张三");
        app.type("身份证号码", "110101199003070010");
        app.type("手机号码", "13800138000");
        assertFalse(ok.isEnabled());
        app.tap("我承诺所填信息真实有效");
        assertTrue(ok.isEnabled());
        app.tap("提交认证");
        until(app, () -> app.lastToast() != null && app.lastToast().contains("身份证号码有误"));
        assertEquals("0", ProfileHandlers.of(app.backend).profile(me.uid).authStatus);

        app.type("身份证号码", "110101199003070011");
        app.tap("提交认证");
        until(app, () -> app.texts().contains("已认证"));
        assertEquals(View.GONE, app.top().findViewById(com.galmeto.moudule.user.R.id.clSubmitView).getVisibility());
        assertEquals("4", UserInfoManager.INSTANCE.getUserInfo().getAuthStatus());
        app.backend.stop();
    }
}
