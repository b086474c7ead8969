/*
 * Drives the app against its in-process backend through one user's visit to another user's home
 * page. The other user is given a nickname, sex "2", a sign and a birthday, and then the userHome
 * route is opened for their uid. The page text must show these, a follower count of 0 and the uid.
 * Following is then checked on the backend rather than only on screen. Reporting must leave
 * exactly one report with the chosen reason and the right target, and blocking must show its toast
 * and add the user to my blacklist.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * A user opens another user's home page, follows them, and blocks and reports them from
 * the page's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    @Test
    public void anotherUsersHomePageFollowBlockAndReport() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User other = app.backend.users.create();
        other.nickname = "小鹿";
        // The page is expected to render sex "2" as "女", which is asserted below.
        other.sex = "2";
        // The profile fields are written on the backend record before the route opens, so the
        // page's first request already returns them.
        ProfileHandlers.Profile profile = ProfileHandlers.of(app.backend).profile(other.uid);
        profile.sign = "爱唱歌";
        profile.birthday = "1998-08-20";

        Activity home = open(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", other.uid));
        // The nickname serves as the sign that the profile has loaded; the assertions after it
        // read the same text list without waiting again.
        until(app, () -> app.texts().contains("小鹿"));
        System.out.println("home page: " + app.texts());
        assertTrue(app.texts().toString(), app.texts().contains("爱唱歌"));
        // The count is 0 because nobody follows this fresh user yet. After the follow, only the
        // button text and the backend are checked, not this count.
        assertTrue(app.texts().toString(), app.texts().contains("粉丝 0"));
        assertTrue(app.texts().toString(), app.texts().contains("女"));
        assertTrue(app.texts().toString(), app.texts().contains(String.valueOf(other.uid)));

        ProfileSteps.press(app, "关注");
        until(app, () -> app.texts().contains("已关注"));
        assertTrue(AnchorHandlers.of(app.backend).follows(me.uid, other.uid));

        app.tap("更多");
        // Each tap on the menu is followed by a settle, so that the next item exists when it is
        // tapped by its text.
        app.settle(500);
        app.tap("举报");
        app.settle(500);
        app.tap("色情违规");
        until(app, () -> !ProfileHandlers.of(app.backend).reports.isEmpty());
        // Exactly one report is expected, so a single tap on the reason must send it only once.
        assertEquals(1, ProfileHandlers.of(app.backend).reports.size());
        assertEquals("色情违规", ProfileHandlers.of(app.backend).reports.get(0).reason);
        assertEquals(other.uid, ProfileHandlers.of(app.backend).reports.get(0).target);

        // The menu is opened again before blocking, since each of its actions starts from the "更多"
        // button.
        app.tap("更多");
        app.settle(500);
        app.tap("拉黑");
        until(app, () -> "拉黑成功".equals(app.lastToast()));
        assertEquals("拉黑成功", app.lastToast());
        assertTrue(backend.SettingHandlers.of(app.backend).blacklist(me.uid).containsKey(other.uid));
        app.backend.stop();
    }
}
