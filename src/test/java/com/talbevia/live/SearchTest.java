/*
 * Checks user search on the search screen, opened by its route, against users seeded on the
 * backend with only a nickname. The first test types a part of a name, searches, and checks the
 * screen's texts, which should include the matching users and their uids but no one else. It then
 * taps a follow button and checks the follow on the backend. The second test fires the keyboard's
 * search action on an empty field and expects a toast with the recommendations left in place.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.AnchorHandlers;
import backend.Users;

/** A search by a part of a name finds those users and follows one; an empty search finds nobody. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aNamePartFindsTheUsersAndFollowsOne() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User ming = named(app, "小明同学");
        named(app, "小红");
        Users.User daming = named(app, "大明星");
        // No caller in the tree; opened by its route as a search button would.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/search/search");
        app.settle(800);
        assertTrue(app.texts().toString(), app.texts().contains("推荐主播"));
        assertTrue(app.texts().contains("小红"));

        // The field is found by its hint text, and the search is then run with the "搜索" button
        // rather than the keyboard action.
        app.type("搜索昵称或ID", "明");
        app.tap("搜索");
        app.settle(800);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("小明同学") && shown.contains("大明星"));
        assertFalse(shown.contains("小红"));
        // A result row shows the uid as well as the nickname, so the screen's texts hold the uid
        // as its own string.
        assertTrue(shown.contains(String.valueOf(daming.uid)));

        // Only one "关注" is tapped, and the checks below need it to be 大明星's while 小明同学 stays
        // unfollowed.
        app.tap("关注");
        app.settle(800);
        AnchorHandlers anchors = AnchorHandlers.of(app.backend);
        assertTrue(anchors.follows(me.uid, daming.uid));
        assertFalse(anchors.follows(me.uid, ming.uid));
        assertTrue(app.texts().contains("已关注"));
        app.backend.stop();
    }

    @Test
    public void anEmptySearchAsksForAWordAndKeepsTheRecommendations() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        named(app, "小红");
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/search/search");
        app.settle(800);

        // Calling onEditorAction with IME_ACTION_SEARCH takes the keyboard's search path on a
        // field still empty, without typing anything.
        EditText box = app.top().findViewById(R.id.et_search_edit);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle(800);
        assertEquals("请输入搜索内容", app.lastToast());
        // No search runs: the recommendations stay.
        assertFalse(app.texts().toString(), app.texts().contains("没有找到相关用户"));
        assertTrue(app.texts().contains("小红"));
        app.backend.stop();
    }

    /**
     * Creates a backend user and sets only its nickname, which is all that search matches on here;
     * the user is returned for its uid.
     */
    private static Users.User named(AppDriver app, String nickname) {
        Users.User u = app.backend.users.create();
        u.nickname = nickname;
        return u;
    }
}
