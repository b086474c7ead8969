/*
 * Seeds follow relations through AnchorHandlers, then opens the FansFollow page first with type 0
 * for the user's fans and then with type 1 for those the user follows. Tapping the follow-back
 * button on the fans page changes both the server's follows and what the second list shows.
 */
package com.talbevia.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.AnchorHandlers;
import backend.Users;

/** The fans list shows who follows the user and follows one back; the follows list shows whom the user follows. */
@RunWith(RobolectricTestRunner.class)
public class FansFollowTest {

    @Test
    public void fansAndFollowsListTheRightUsers() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User x = named(app, "老粉丝");
        Users.User y = named(app, "新粉丝");
        Users.User z = named(app, "路人");
        AnchorHandlers follows = AnchorHandlers.of(app.backend);
        long now = AnchorHandlers.now();
        // x and y follow the user, the user follows x back, and z follows only x, so z belongs to
        // neither of the user's lists.
        follows.follow(x.uid, me.uid, now);
        follows.follow(y.uid, me.uid, now);
        follows.follow(me.uid, x.uid, now);
        follows.follow(z.uid, x.uid, now);
        // Opened as the Me tab's fans count opens it (type 0: fans).
        PRouter.navigate(RuntimeEnvironment.getApplication(),
                ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", 0));
        app.settle(1000);
        List<String> shown = app.texts();
        // x is followed back and shows 已关注; y is not and shows 关注.
        assertTrue(shown.toString(), shown.containsAll(List.of("粉丝", "老粉丝", "已关注", "新粉丝", "关注")));
        assertFalse(shown.contains("路人"));

        // The one 关注 button is y's; after the tap the user follows y and the text is gone from the
        // page.
        app.tap("关注");
        app.settle(800);
        assertTrue(follows.follows(me.uid, y.uid));
        assertFalse(app.texts().toString(), app.texts().contains("关注"));

        // The fans page is closed so that the texts read next come from the follows page only.
        app.top().finish();
        // The follows count opens type 1.
        PRouter.navigate(RuntimeEnvironment.getApplication(),
                ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", 1));
        app.settle(1000);
        shown = app.texts();
        // 新粉丝 now appears among the follows because of the follow-back above.
        assertTrue(shown.toString(), shown.containsAll(List.of("关注", "老粉丝", "新粉丝")));
        assertFalse(shown.contains("路人"));
        app.backend.stop();
    }

    private static Users.User named(AppDriver app, String nickname) {
        Users.User u = app.backend.users.create();
        u.nickname = nickname;
        return u;
    }
}
