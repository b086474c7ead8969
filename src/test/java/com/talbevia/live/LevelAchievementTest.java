/*
 * Checks the level page and the achievements page, both opened by their ARouter paths, against a
 * profile the test edits on the backend. The profile object stays live, so later asserts read the
 * medal the app wrote back. Each step waits for a text or a view before asserting.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ProfileHandlers;
import backend.Users;

/**
 * A user sees their level and the experience to the next one, and their achievements;
 * they wear a medal they won (a medal not won offers no button), which then frames their avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelAchievementTest {

    @Test
    public void levelAndAchievementsWithAWornMedal() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileHandlers.Profile profile = ProfileHandlers.of(app.backend).profile(me.uid);
        // The experience is set on the backend before loadUserInfo, so the app's first fetch
        // already sees 350 rather than a new user's value.
        profile.exp = 350;
        ProfileSteps.loadUserInfo(app);

        Activity level = open(app, ARouter.getInstance().build("/userCenter/userLevel"));
        // 350 experience with 600 needed for the next level leaves 600 − 350 = 250 to go, which is
        // the text waited for.
        until(app, () -> app.texts().contains("距离下一等级还需250经验"));
        assertTrue(app.texts().toString(), app.texts().contains("我的等级"));
        assertEquals("3", text(level, com.galmeto.moudule.user.R.id.tvUserLevel));
        assertEquals("350", text(level, com.galmeto.moudule.user.R.id.tvNowExp));
        assertEquals("600", text(level, com.galmeto.moudule.user.R.id.tvNextExp));
        // The bar shows 350 of 600 as a percentage: 350 × 100 / 600 = 58.33, which becomes 58 in
        // the int progress.
        assertEquals(58, ((ProgressBar) level.findViewById(com.galmeto.moudule.user.R.id.levelProgressBar)).getProgress());
        level.finish();

        Activity achievements = open(app, ARouter.getInstance().build("/userCenter/myAchievement"));
        // "1/50" means one of fifty achievements is won. Waiting for it ensures the list has
        // loaded before the won medal and the "未获得" (not won) entry are checked.
        until(app, () -> text(achievements, com.galmeto.moudule.user.R.id.tvNumber).contains("1/50"));
        assertTrue(text(achievements, com.galmeto.moudule.user.R.id.tvNumber), text(achievements, com.galmeto.moudule.user.R.id.tvNumber).startsWith("获得成就个数 1"));
        assertTrue(app.texts().toString(), app.texts().contains("新人报到"));
        assertTrue(app.texts().toString(), app.texts().contains("未获得"));
        // No medal is worn yet, so the avatar frame is hidden. It only appears after wearing,
        // below.
        assertEquals(View.GONE, achievements.findViewById(com.galmeto.moudule.user.R.id.ivAvatarMask).getVisibility());

        // Only the won medal offers "佩戴"; a medal not won has no button. So this tap can only
        // match the newcomer medal.
        app.tap("佩戴");
        until(app, () -> app.texts().contains("取消佩戴"));
        assertEquals("newcomer", profile.medal);
        until(app, () -> achievements.findViewById(com.galmeto.moudule.user.R.id.ivAvatarMask).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, achievements.findViewById(com.galmeto.moudule.user.R.id.ivAvatarMask).getVisibility());
        assertTrue(UserInfoManager.INSTANCE.getUserInfo().getMedals().getImg().endsWith("medal_newcomer.png"));

        app.tap("取消佩戴");
        // Taking the medal off is expected to clear the backend's medal to an empty string, not to
        // null.
        until(app, () -> profile.medal.isEmpty());
        assertEquals("", profile.medal);
        app.backend.stop();
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
     * activity lacks it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
