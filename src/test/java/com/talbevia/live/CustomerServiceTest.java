/*
 * The first test reaches the settings screen through SettingsTest.toSettings, opens customer
 * service there and then again from the account deletion page. Each time it checks the page shows
 * the user's uid in parentheses. The second test opens the public-account guide by its route with
 * a source id. It checks that the copy button puts the account name on the clipboard and that the
 * app's toast says WeChat is missing.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.customerservicemodule.CustomerServiceActivity;
import com.galmeto.module.server.WxPublicAccountGuideActivity;
import com.galmeto.moudule.user.setting.DeleteAccountActivity;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Users;

/** Customer service opens from the settings and the account deletion page; the public-account guide copies the account name. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void customerServiceOpensForTheUser() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = SettingsTest.toSettings(app);

        app.tap("联系客服");
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof CustomerServiceActivity);
        assertTrue(app.texts().toString(), app.texts().contains("官方客服"));
        // The user's uid must show wrapped in parentheses somewhere on the page.
        assertTrue(app.texts().toString(), app.texts().toString().contains("(" + me.uid + ")"));
        app.top().finish();

        app.tap("注销账号");
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof DeleteAccountActivity);
        // The deletion page has its own 联系客服 entry, which opens the same activity.
        app.tap("联系客服");
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof CustomerServiceActivity);
        assertTrue(app.texts().toString(), app.texts().toString().contains("(" + me.uid + ")"));
        app.backend.stop();
    }

    @Test
    public void publicAccountGuideCopiesTheNameAndSaysWeChatIsMissing() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        // The route has no opener in the tree; opened as a link would open it.
        PRouter.navigate(RuntimeEnvironment.getApplication(),
                ARouter.getInstance().build("/server/guide").withInt("source_id", 2));
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof WxPublicAccountGuideActivity);
        assertEquals(2, ((WxPublicAccountGuideActivity) app.top()).sourceId);

        app.tap("复制公众号并打开微信");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The name is copied first, before any attempt to open WeChat.
        assertEquals("示例直播", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No WeChat is installed under Robolectric, so the open fails with this toast.
        assertEquals("您还未安装微信客户端", app.lastToast());
        app.backend.stop();
    }
}
