/*
 * Gives the viewer fewer coins than the cheapest gift costs, enters a live room and tries to send
 * that gift. The check shows the recharge page opening and neither the balance nor the server's
 * sent gifts changing.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GiftHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * The coin check: a gift that costs more than the viewer's balance is not sent; the recharge page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRechargeTest {

    @Test
    public void withoutTheCoinsTheRechargePageOpens() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        // The balance is set on the server and then loaded into the app, so the gift panel shows
        // 5.
        me.coins = 5;
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "跳舞主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "跳舞", "");
        RoomSteps.enter(app, anchor.uid, "跳舞主播");

        app.tap("礼物");
        // The panel must show both the balance and the 10-coin price before the gift is picked,
        // since 10 is more than 5.
        until(app, () -> app.texts().contains("余额: 5") && app.texts().contains("10金币"));
        app.tap("10金币");
        until(app, () -> app.texts().contains("棒棒糖"));
        app.tap("赠送");
        until(app, () -> app.top() instanceof WebActivity);
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebActivity);
        String url = shadowOf(WalletTest.webView(app.top())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(EnvironmentConfig.HOST_WEB_URL + "/func/wxpay"));
        // The balance stays at 5 and the server's sent list is empty, so no gift request went out.
        assertEquals(5, me.coins);
        assertTrue(GiftHandlers.of(app.backend).sent.isEmpty());
        app.backend.stop();
    }
}
