/*
 * Sets up a logged-in user's VIP level and coins on the backend and builds two followings and two
 * fans through real follow requests. It then opens the Me tab and checks the counts shown there.
 * Each link is tapped in a fixed order, and the test asserts the class of the activity that comes
 * up. After each tap it finishes every screen above the main one, so the next link is tapped from
 * the Me tab. It ends with the phone-binding tip, shown because the user has no phone.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.customerservicemodule.CustomerServiceActivity;
import com.galmeto.module.web.WebActivity;
import com.galmeto.moudule.user.achievement.MyAchievementActivity;
import com.galmeto.moudule.user.fansrank.MyFansRankActivity;
import com.galmeto.moudule.user.fanslistfollow.FansListFollow;
import com.galmeto.moudule.user.level.MyLevelActivity;
import com.galmeto.moudule.user.livealarm.LiveAlarmActivity;
import com.galmeto.moudule.user.online.OnlineActivity;
import com.galmeto.moudule.user.setting.PhoneBindActivity;
import com.galmeto.moudule.user.setting.SettingActivity;
import com.galmeto.moudule.user.userhome.UserHomeActivity;
import com.galmeto.moudule.user.vip.VipNobleActivity;
import com.galmeto.moudule.user.wallet.MyWalletActivity;
import com.talbevia.live.R;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Users;

/** The "Me" tab shows the user, balance and VIP entry from the server, and each of its links opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void meTabShowsTheUserAndItsLinksRoute() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        // Set before the tab is opened, so the tab's load from the server picks them up.
        u.vipLevel = 3;
        u.coins = 120;
        // the user follows two anchors and two users follow the user, through the server's follow
        for (int i = 0; i < 2; i++) {
            // Each round makes a fresh anchor and fan: two rounds give the user 2 followings and 2
            // fans. The fan needs its own session before following with its credentials.
            Users.User anchor = app.backend.users.create(), fan = app.backend.users.create();
            app.backend.users.newSession(fan);
            EndLiveTest.call(app, u, "q100/follow", "followuid=" + anchor.uid + "&type=follow");
            EndLiveTest.call(app, fan, "q100/follow", "followuid=" + u.uid + "&type=follow");
        }

        app.tap("我的");
        app.settle(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(u.nickname, "120金币", "领取金币")));
        java.util.List<String> texts = app.texts();
        // A count is the text just before its label in the texts list, so indexOf - 1 reads it. If
        // a label is missing, indexOf gives -1 and get(-2) throws.
        assertEquals("2", texts.get(texts.indexOf("关注") - 1));
        assertEquals("2", texts.get(texts.indexOf("粉丝") - 1));

        // A LinkedHashMap keeps the insertion order, so the links are tapped in the listed order,
        // each mapped to the activity it must open.
        Map<String, Class<? extends Activity>> links = new LinkedHashMap<>();
        links.put(u.nickname, UserHomeActivity.class);
        links.put("关注", FansListFollow.class);
        links.put("粉丝排行", MyFansRankActivity.class);
        links.put("贵族", VipNobleActivity.class);
        links.put("我的钱包", MyWalletActivity.class);
        links.put("我的等级", MyLevelActivity.class);
        links.put("我的成就", MyAchievementActivity.class);
        links.put("排行榜", WebActivity.class);
        links.put("上线提醒", OnlineActivity.class);
        links.put("直播间提醒", LiveAlarmActivity.class);
        links.put("联系客服", CustomerServiceActivity.class);
        links.put("设置", SettingActivity.class);
        // The main activity is kept so the loop can finish whatever a link opened, including
        // screens opened from it, until main is on top again.
        Activity main = app.top();
        for (Map.Entry<String, Class<? extends Activity>> link : links.entrySet()) {
            app.tap(link.getKey());
            app.settle(1000);
            // The link text is the failure message, so a failing assertion names the row.
            assertEquals(link.getKey(), link.getValue(), app.top().getClass());
            while (app.top() != main) {
                app.top().finish();
                app.settle(300);
            }
        }

        // No phone yet: the tip to bind one is shown, and the tip row opens the binding screen.
        assertTrue(app.texts().toString(), app.texts().contains("绑定手机号，账号更安全"));
        // The tip row is clicked by its view id, not by its text.
        app.top().findViewById(R.id.clTipBind).performClick();
        app.settle(1000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof PhoneBindActivity);
        app.backend.stop();
    }
}
