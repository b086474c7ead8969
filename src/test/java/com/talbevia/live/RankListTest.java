/*
 * Seeds gifts and a PK record in the backend, opens the fan list screen by its route, then reads
 * the rank pages from the view trees of its fragments. One test checks that the star and spend
 * ranks sum the period's gifts per anchor or per giver, and that the total rank also counts an old
 * gift. The other two check that hiding one's place in the spend rank is refused without a VIP and
 * toggles on and off for a level-6 user. Views are found by walking visible children and matching
 * their texts.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.fanlist.PKRankListFragment;
import com.galmeto.moudule.user.fanlist.RankListFragment;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.AnchorHandlers;
import backend.DiscoverHandlers;
import backend.Users;

/** The star and spend ranks are the backend's gifts summed per period; hiding one's place needs a high VIP. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {

    @Test
    public void theRanksSumTheGiftsOfThePeriod() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchorA = named(app, "主播甲");
        Users.User anchorB = named(app, "主播乙");
        Users.User anchorC = named(app, "主播丙");
        Users.User fan1 = named(app, "土豪一");
        Users.User fan2 = named(app, "土豪二");
        long now = AnchorHandlers.now();
        AnchorHandlers gifts = AnchorHandlers.of(app.backend);
        gifts.gift(anchorA.uid, fan1.uid, 500, now);
        gifts.gift(anchorA.uid, fan2.uid, 200, now);
        gifts.gift(anchorB.uid, fan2.uid, 400, now);
        // Dated 86400 × 40 before now, so the period pages leave it out but the total rank counts
        // it: anchor B has 400 in the period and 10400 overall, shown as "1.0万".
        gifts.gift(anchorB.uid, fan1.uid, 10000, now - 86400L * 40);
        gifts.gift(anchorC.uid, fan1.uid, 150, now);
        DiscoverHandlers.of(app.backend).pk(anchorA.uid, fan2.uid, 888, now);
        // No caller in the tree; opened by its route as the rank entry would.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/userCenter/fanListActivity");
        app.settle(1200);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("家族榜", "明星榜", "消费榜", "PK榜")));

        // The star rank is the page of type TYPE_CONSUME: anchor A sums 500 + 200 = 700, ahead of
        // B's 400 and C's 150, and no giver shows there.
        List<String> star = texts(page(app, RankListFragment.TYPE_CONSUME));
        assertTrue(star.toString(), star.containsAll(List.of("主播甲", "700", "主播乙", "400", "主播丙", "150")));
        assertTrue(star.indexOf("主播甲") < star.indexOf("主播乙"));
        assertFalse(star.contains("土豪一"));

        // Spend sums per giver in the period: fan1 gives 500 + 150 = 650 and fan2 gives 200 + 400
        // = 600, so fan1 ranks first; the old 10000 is left out.
        List<String> spend = texts(page(app, RankListFragment.TYPE_SPEND));
        assertTrue(spend.toString(), spend.containsAll(List.of("土豪一", "650", "土豪二", "600")));
        assertTrue(spend.indexOf("土豪一") < spend.indexOf("土豪二"));

        // The PK page shows the single pk record, with both users and its value written as
        // "PK值:888".
        List<String> pk = texts(page(app, PKRankListFragment.class));
        assertTrue(pk.toString(), pk.containsAll(List.of("土豪二", "主播甲", "PK值:888")));

        // The total rank counts the old gift too.
        View starPage = page(app, RankListFragment.TYPE_CONSUME);
        // Switching to the total rank refills the same page view, so its texts are collected again
        // after settling.
        click(starPage, "总榜");
        app.settle(800);
        star = texts(starPage);
        assertTrue(star.toString(), star.containsAll(List.of("主播乙", "1.0万", "主播甲", "700")));
        assertTrue(star.indexOf("主播乙") < star.indexOf("主播甲"));
        app.backend.stop();
    }

    @Test
    public void hidingOnesPlaceNeedsAHighVip() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User anchor = named(app, "主播甲");
        AnchorHandlers.of(app.backend).gift(anchor.uid, me.uid, 300, AnchorHandlers.now());
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/userCenter/fanListActivity");
        app.settle(1200);

        View spendPage = page(app, RankListFragment.TYPE_SPEND);
        click(spendPage, "隐藏排名");
        app.settle(800);
        // With no VIP set, the tap only shows a toast, and the user's row and the "隐藏排名" label
        // stay in place.
        assertEquals("侯爵及以上可隐藏排名", app.lastToast());
        assertTrue(texts(spendPage).contains(me.nickname));
        assertTrue(texts(spendPage).contains("隐藏排名"));
        app.backend.stop();
    }

    @Test
    public void aMarquisHidesHisPlaceInTheSpendRank() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        UserInfo.VipBean vip = new UserInfo.VipBean();
        // A VIP level of 6 set on the app's stored user info, not on the backend, is enough here
        // for hiding to go through.
        vip.setLevel("6");
        UserInfoManager.INSTANCE.getUserInfo().setVip(vip);
        Users.User anchor = named(app, "主播甲");
        AnchorHandlers.of(app.backend).gift(anchor.uid, me.uid, 300, AnchorHandlers.now());
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/userCenter/fanListActivity");
        app.settle(1200);

        View spendPage = page(app, RankListFragment.TYPE_SPEND);
        click(spendPage, "隐藏排名");
        app.settle(800);
        assertFalse(texts(spendPage).toString(), texts(spendPage).contains(me.nickname));
        assertTrue(texts(spendPage).contains("已隐藏排名"));

        // Tapping the changed label undoes the hide, which brings back the user's row and the
        // original label.
        click(spendPage, "已隐藏排名");
        app.settle(800);
        assertTrue(texts(spendPage).toString(), texts(spendPage).contains(me.nickname));
        assertTrue(texts(spendPage).contains("隐藏排名"));
        app.backend.stop();
    }

    private static Users.User named(AppDriver app, String nickname) {
        Users.User u = app.backend.users.create();
        u.nickname = nickname;
        return u;
    }

    /** The view of the rank page of the given type. */
    private static View page(AppDriver app, String type) {
        // Only the activity's direct fragments are searched; the page is matched by getPosi, and
        // requireView throws if the page has no view yet.
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof RankListFragment && type.equals(((RankListFragment) f).getPosi())) return f.requireView();
        }
        throw new AssertionError("no " + type + " page");
    }

    private static View page(AppDriver app, Class<? extends Fragment> type) {
        // Same direct-fragment search, matched by class instead of by rank type.
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * Walks depth-first in child order, skipping hidden subtrees and empty texts, so list
     * positions follow child order, which the indexOf ordering checks rely on.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void click(View v, String text) {
        View found = find(v, text);
        if (found == null) throw new AssertionError("no \"" + text + "\" in " + texts(v));
        found.performClick();
    }

    /**
     * Returns the first visible TextView whose text equals the given one, and click performs the
     * click on that view itself, not on a clickable parent.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
