/*
 * Seeds gifts to an anchor with different ages, opens the anchor's home page, follows its 守护榜
 * entry to the rank page, and checks the weekly and the all-time board. Both totals are read from
 * the rank page's total view once it has loaded.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.moudule.user.fansrank.MyFansRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * An anchor's home page opens their guardian rank: this week's givers and the all-time
 * ones, ranked by the shells they gave, with the total.
 */
@RunWith(RobolectricTestRunner.class)
public class FansRankTest {

    @Test
    public void anAnchorsHomePageOpensTheirGuardianRank() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        Users.User big = app.backend.users.create();
        big.nickname = "大哥";
        Users.User small = app.backend.users.create();
        small.nickname = "小弟";
        // The anchor's profile is marked signer before the home page opens; the test then waits
        // for the 守护榜 entry on it.
        ProfileHandlers.of(app.backend).profile(anchor.uid).signer = true;
        AnchorHandlers anchors = AnchorHandlers.of(app.backend);
        long now = AnchorHandlers.now();
        // Two gifts fall in this week and one 30 days back: the weekly board counts 300 + 50 =
        // 350, the all-time board 300 + 100 + 50 = 450.
        anchors.gift(anchor.uid, big.uid, 300, now - 60);
        anchors.gift(anchor.uid, small.uid, 100, now - 30L * 24 * 3600);
        anchors.gift(anchor.uid, small.uid, 50, now - 30);

        open(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", anchor.uid));
        until(app, () -> app.texts().contains("守护榜"));
        assertTrue(app.texts().toString(), app.texts().contains("Ta的动态"));
        press(app, "守护榜");
        until(app, () -> app.top() instanceof MyFansRankActivity);
        Activity rank = app.top();
        // The total is filled in after the list loads, so the test waits for its value before
        // checking the full text.
        until(app, () -> total(rank).endsWith("350"));
        assertEquals("珍珠总数：350", total(rank));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("大哥", "300", "小弟", "50")));
        // Ranking is by shells given: 大哥 with 300 above 小弟 with 50.
        assertTrue(app.texts().indexOf("大哥") < app.texts().indexOf("小弟"));

        app.tap("总榜");
        until(app, () -> total(rank).endsWith("450"));
        assertEquals("珍珠总数：450", total(rank));
        // On the all-time board 小弟's two gifts add up to 100 + 50 = 150.
        assertTrue(app.texts().toString(), app.texts().contains("150"));
        app.backend.stop();
    }

    /**
     * Reads the rank page's total view as it is drawn, its label included.
     */
    private static String total(Activity rank) {
        return ((TextView) rank.findViewById(com.galmeto.moudule.user.R.id.tvTotalZhenzhuNum)).getText().toString();
    }
}
