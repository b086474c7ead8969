/*
 * Checks that the invite web pages' share sheets hand the right invitation link to the share SDK.
 * Each test opens the web screen by route on an invite URL and calls the page's share function
 * through WebPageTest.js. It then taps a sheet option and reads the SDK's log lines under the
 * "UShare" tag through shares. The first test expects one WeChat share of the user's invite link
 * and a dismissed dialog. The second expects one Moments share of a link that joins the uid and
 * the guild's organize id. In both, the SDK reports that the client is not installed.
 */
package com.talbevia.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.bean.WebTransportModel;
import com.quararen.prouter.PRouter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import backend.Users;

/**
 * The invite pages' share sheets hand the invitation link to the share SDK (a stand-in here, with no
 * client installed, which answers with an error).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Returns the messages logged under the "UShare" tag, in logging order, so each share attempt
     * the SDK logs is one entry.
     */
    static List<String> shares() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UShare")) out.add(item.msg);
        return out;
    }

    /**
     * Builds the WebTransportModel the web screen reads under "web_url_model" and opens "/web/web"
     * through an ARouter postcard handed to PRouter. The WebView is then found in the top
     * activity.
     */
    private static WebView openInvitePage(AppDriver app, String url) throws Exception {
        WebTransportModel model = new WebTransportModel();
        model.url = url;
        model.title = "邀请好友";
        PRouter.navigate(RuntimeEnvironment.getApplication(), ARouter.getInstance().build("/web/web")
                .withSerializable("web_url_model", model));
        app.settle(500);
        return WalletTest.webView(app.top());
    }

    @Test
    public void inviteFriendsSharesTheUsersLinkToWeChat() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        WebView page = openInvitePage(app, WebUrlConfig.INSTANCE.getNewUserShare());

        // Calls the page's shareToWXForInviteFriends entry, which brings up the share sheet whose
        // "微信好友" option is tapped next.
        WebPageTest.js(page, "shareToWXForInviteFriends");
        app.settle(300);
        app.tap("微信好友");
        app.settle(300);

        // For uid 1001 the expected link is HOST_WEB_URL + "/inviteFri?uid=1001".
        String link = EnvironmentConfig.HOST_WEB_URL + "/inviteFri?uid=" + u.uid;
        // A single log line must name the Wechat platform, quote the content and contain the link
        // followed by the not-installed error.
        assertTrue(shares().toString(), shares().size() == 1 && shares().get(0).startsWith("share Wechat \"")
                && shares().get(0).contains(link + ": Wechat client not installed"));
        // The share sheet must be closed once an option has been picked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        app.backend.stop();
    }

    @Test
    public void inviteToTheGuildSharesTheGuildLinkToMoments() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        WebView page = openInvitePage(app, WebUrlConfig.INSTANCE.getInviteButlersIndex());

        WebPageTest.js(page, "shareToWXForInviteUnionFriends");
        app.settle(300);
        app.tap("朋友圈");
        app.settle(300);

        // The guild link joins uid and organize id with "_": uid 1001 and organize id 7 give
        // "/inviteButlers?uid=1001_7".
        String link = EnvironmentConfig.HOST_WEB_URL + "/inviteButlers?uid=" + u.uid + "_" + GuildInfoManager.INSTANCE.getOrganizeId();
        // Here the log line must end with the link and the error, a stricter check than the
        // contains used for WeChat friends.
        assertTrue(shares().toString(), shares().size() == 1 && shares().get(0).startsWith("share Wechat_Circle \"")
                && shares().get(0).endsWith(link + ": Wechat_Circle client not installed"));
        app.backend.stop();
    }
}
