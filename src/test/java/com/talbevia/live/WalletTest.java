/*
 * Checks the wallet screen, reached through PRouter's myWallet route. The backend user's coins,
 * pearls and diamonds must each appear as a text of the screen, and a fresh user must show three
 * zeros. The recharge and exchange buttons must each open a web view whose URL starts with the
 * expected page under HOST_WEB_URL. webView and find are shared helpers, also used by other tests,
 * that return the first WebView found depth first under an activity's decor view.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.module.web.WebActivity;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Users;

/** The wallet shows the backend's balances; recharging and exchanging are web pages. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void theWalletShowsTheBalancesAndRechargeOpensThePayPage() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        u.coins = 120;
        u.pearls = 35;
        // The three balances are distinct numbers, so each one can be matched on its own.
        u.diamonds = 7;
        // Reached from the Me tab (the main screen has its own test); opened here as it opens it.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/userCenter/myWallet");
        app.settle(1500);

        // containsAll compares whole entries, so each balance must be a text equal to the number,
        // not part of a longer text.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("我的钱包", "120", "35", "7")));

        app.tap("充值金币");
        app.settle(500);
        assertTrue(app.top() instanceof WebActivity);
        assertTrue(app.texts().contains("充值"));
        String url = shadowOf(webView(app.top())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(EnvironmentConfig.HOST_WEB_URL + "/func/wxpay?type=4&app="));
        // This also requires HOST_WEB_URL to point at the in-process backend's "web/" path.
        assertTrue(url, url.startsWith(app.backend.baseUrl() + "web/"));
        app.backend.stop();
    }

    @Test
    public void noCoinsAreGivenAndExchangingOpensItsPage() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/userCenter/myWallet");
        app.settle(1500);
        // A fresh user's three balances are all 0, so "0" must appear exactly three times; any
        // other "0" text on the screen would fail this.
        assertEquals(3, java.util.Collections.frequency(app.texts(), "0"));

        app.tap("兑换金币");
        app.settle(500);
        String url = shadowOf(webView(app.top())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(EnvironmentConfig.HOST_WEB_URL + "/func/changeCoin?app="));
        app.backend.stop();
    }

    static WebView webView(Activity activity) {
        WebView found = find(activity.getWindow().getDecorView());
        // Throws instead of returning null, so callers can use the result directly.
        if (found == null) throw new AssertionError("no web view on " + activity);
        return found;
    }

    /**
     * Depth-first search for the first WebView; a WebView is returned without searching its own
     * children, and null means none was found.
     */
    static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
