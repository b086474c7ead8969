/*
 * Walks the settings screen against the settings handlers. Each test first opens it by route
 * through toSettings. The first test seeds a blacklist entry and checks its removal both on the
 * server and on screen. It also checks that sent feedback lands in the server's list and that
 * logout opens the login screen with the user's token emptied. The second test seeds seven
 * blacklisted users and collects the list's texts before and after scrolling to the end. It also
 * checks that feedback with no contact is refused with a toast and never stored. Sub-screens are
 * finished after use so later taps find the settings entries again.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmeto.biz.login.LoginActivity;
import com.galmeto.moudule.user.setting.BlackListActivity;
import com.galmeto.moudule.user.setting.SettingActivity;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SettingHandlers;
import backend.Users;

/** Settings; a blocked user is removed from the blacklist, feedback reaches the server, logout returns to login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Logs in, opens the settings route and asserts the top activity is SettingActivity. The
     * message of that assertion is the actual top activity, or "null" when there is none. It
     * returns the logged-in user so tests can seed server state by uid.
     */
    static Users.User toSettings(AppDriver app) throws Exception {
        Users.User me = app.startLoggedIn();
        // Reached from the Me tab (the main screen has its own test); opened here as it opens it.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/userCenter/setting");
        app.settle(500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof SettingActivity);
        return me;
    }

    @Test
    public void blacklistFeedbackAndLogout() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = toSettings(app);
        Users.User other = app.backend.users.create();
        SettingHandlers server = SettingHandlers.of(app.backend);
        // The blacklist is keyed by blocked uid, with the block time in epoch seconds as the
        // value.
        server.blacklist(me.uid).put(other.uid, System.currentTimeMillis() / 1000);

        app.tap("绑定微信");
        // The binding entry answers with this toast, so the assertion pins that no WeChat client
        // counts as installed in the test environment.
        assertEquals("您还未安装微信客户端", app.lastToast());

        app.tap("黑名单");
        app.settle(1000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof BlackListActivity);
        assertTrue(app.texts().toString(), app.texts().contains(other.nickname));
        // The removal is checked twice: the server's map must be empty, and the nickname must be
        // gone from the screen.
        app.tap("移除");
        app.settle(1000);
        assertTrue(server.blacklist(me.uid).isEmpty());
        assertFalse(app.texts().toString(), app.texts().contains(other.nickname));
        // Finishing the blacklist screen brings the settings screen back on top for the next tap.
        app.top().finish();

        app.tap("意见反馈");
        app.settle(500);
        app.type("请描述您遇到的问题或建议", "直播间卡顿");
        app.type("请输入您的联系方式（手机号/QQ/邮箱）", "13900000000");
        app.tap("提交");
        app.settle(1000);
        assertEquals("反馈成功", app.lastToast());
        assertEquals(1, server.feedbacks.size());
        assertEquals("直播间卡顿", server.feedbacks.get(0).content);
        app.top().finish();

        app.tap("退出登录");
        app.settle(1500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginActivity);
        // Logout is checked by the token on the backend's user object being an empty string, not
        // null.
        assertEquals("", me.token);
        app.backend.stop();
    }

    @Test
    public void aLongBlacklistLoadsPageByPageAndFeedbackNeedsAContact() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = toSettings(app);
        SettingHandlers server = SettingHandlers.of(app.backend);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Seven entries are seeded so that the list, which the test name says loads page by page,
        // should need a scroll to show them all.
        for (int i = 0; i < 7; i++) {
            Users.User other = app.backend.users.create();
            server.blacklist(me.uid).put(other.uid, System.currentTimeMillis() / 1000);
            names.add(other.nickname);
        }
        app.tap("黑名单");
        app.settle(1500);
        // A RecyclerView only binds rows near the screen, so the texts from before and after the
        // scroll are merged into one set.
        java.util.Set<String> seen = new java.util.HashSet<>(app.texts());
        androidx.recyclerview.widget.RecyclerView list = app.top().findViewById(com.galmeto.moudule.user.R.id.recycler_view);
        // Scrolling to the last adapter position is meant to reach the end of the list and fetch
        // any further page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle(1500);
        seen.addAll(app.texts());
        assertTrue(seen.toString(), seen.containsAll(names));
        app.top().finish();

        app.tap("意见反馈");
        app.settle(500);
        app.type("请描述您遇到的问题或建议", "直播间卡顿");
        app.tap("提交");
        app.settle(500);
        // Without a contact the form stops at this toast, and the empty feedback list shows that
        // nothing was sent.
        assertEquals("请填写联系方式", app.lastToast());
        assertTrue(server.feedbacks.isEmpty());
        app.backend.stop();
    }
}
