/*
 * Checks the member and noble screens. In the first test the backend user gets vip level 4, and
 * VipNobleActivity is routed to with type 5 and pageVipLevel 1. Its web views are told apart by
 * the URL each last loaded. The noble page URL must carry those route values, and the screen's
 * ViewModel must hold the backend's honor data. The member page's web view client is then handed a
 * top-up link, which must open a WebActivity. The second test feeds ExclusiveCustomerHelper an
 * account name and then two number pairs, and checks the toast each pair produces.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.ViphonorModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.module.web.WebActivity;
import com.galmeto.moudule.user.vip.ExclusiveCustomerHelper;
import com.galmeto.moudule.user.vip.VipNobleActivity;
import com.galmeto.moudule.user.vip.VipNobleViewModel;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Users;

/** The member and noble pages load with the user's rank from the backend; top-ups are a web page. */
@RunWith(RobolectricTestRunner.class)
public class VipNobleTest {

    /**
     * Collects every WebView under v, depth first, into out. A WebView that is also a ViewGroup
     * still has its children searched, unlike WalletTest.find, which stops at the first hit.
     */
    private static void webViews(View v, List<WebView> out) {
        if (v instanceof WebView) out.add((WebView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Returns the first web view in tree order whose last loaded URL starts with HOST_WEB_URL
     * followed by path. A view that has loaded nothing yet (null URL) never matches, and no match
     * throws AssertionError.
     */
    private static WebView page(Activity activity, String path) {
        List<WebView> all = new ArrayList<>();
        webViews(activity.getWindow().getDecorView(), all);
        for (WebView w : all) {
            String url = shadowOf(w).getLastLoadedUrl();
            if (url != null && url.startsWith(EnvironmentConfig.HOST_WEB_URL + path)) return w;
        }
        throw new AssertionError("no page " + path);
    }

    @Test
    public void theNoblePageShowsTheUsersRankAndTopUpOpensItsPage() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        // The rank is set after login but before the route opens, so the screen's request sees
        // level 4.
        u.vipLevel = 4;
        u.vipExpire = 1900000000L;
        // The Me tab opens the noble tab so (the main screen has its own test).
        PRouter.navigate(RuntimeEnvironment.getApplication(), ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5).withInt("pageVipLevel", 1));
        app.settle(1500);

        Activity vip = app.top();
        assertTrue(vip instanceof VipNobleActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("会员", "贵族")));
        String noble = shadowOf(page(vip, "/small/vippage")).getLastLoadedUrl();
        // The query must begin with the route's extras in this order, type=5 then viplevel=1; the
        // value after "app=" is not checked.
        assertTrue(noble, noble.startsWith(EnvironmentConfig.HOST_WEB_URL + "/small/vippage?type=5&viplevel=1&app="));

        // ViewModelProvider with the activity as owner returns the instance that activity already
        // holds, so this reads what the screen loaded rather than a fresh model.
        ViphonorModel honor = new ViewModelProvider((FragmentActivity) vip).get(VipNobleViewModel.class).getVipHonor();
        assertNotNull(honor);
        assertEquals("4", honor.getHonor().getVip_level());
        // The title "子爵" and seven honor entries are what the screen's model must carry for vip
        // level 4.
        assertEquals("子爵", honor.getHonor().getHonor());
        assertEquals(7, honor.getViphonor().getHonor().size());

        // The member page hands its top-up link to a web page of its own.
        WebView member = page(vip, "/small/memberpage");
        String topUp = EnvironmentConfig.HOST_URL + "/qymember?uid=" + u.uid;
        // A true return means the member page's client took the URL itself instead of letting its
        // own web view load it.
        assertTrue(shadowOf(member).getWebViewClient().shouldOverrideUrlLoading(member, topUp));
        app.settle(500);
        assertTrue(app.top() instanceof WebActivity);
        assertTrue(app.texts().contains("会员充值"));
        // The top-up link already has a query, so the app parameter is appended with "&app="
        // rather than "?app=".
        assertTrue(shadowOf(WalletTest.webView(app.top())).getLastLoadedUrl().startsWith(topUp + "&app="));
        app.backend.stop();
    }

    @Test
    public void theExclusiveServiceIsOnlyForMembersOfTheRank() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        // The account given to show is the one the copy toast names later.
        new ExclusiveCustomerHelper().show("kefu_1");
        // With the pair (5, 3) the refusal toast is expected; with (5, 5) the copied-account toast
        // is expected.
        new ExclusiveCustomerHelper().showExclusiveCustomer(5, 3, RuntimeEnvironment.getApplication());
        assertEquals("成为该等级贵族即可享受专属客服", app.lastToast());
        new ExclusiveCustomerHelper().showExclusiveCustomer(5, 5, RuntimeEnvironment.getApplication());
        assertEquals("专属客服微信号已复制：kefu_1", app.lastToast());
        app.backend.stop();
    }
}
