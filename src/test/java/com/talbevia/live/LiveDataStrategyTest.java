/*
 * Checks the live-data page, the first page of the main screen's "更多" tab, against backend records
 * made before login. It seeds one live session, one gift and one VIP purchase, all timed from the
 * start of today. It then checks the page's figures, the gift-sender list with a follow, the VIP
 * list, and a strategy's details page. Local helpers tap views by their shown text and poll the
 * app for up to about ten seconds.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.ranklist.strategy.StrategyDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.AnchorHandlers;
import backend.Users;

/**
 * The live-data page shows the anchor's figures, gift senders and VIPs from the backend, a
 * follow from the list is kept, and a strategy opens its details. LiveFragment is the first page of
 * the main screen's "更多" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataStrategyTest {

    @Test
    public void liveDataListsAndAStrategyOpensItsDetails() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        Users.User fan = app.backend.users.create();
        Users.User vip = app.backend.users.create();
        AnchorHandlers anchors = AnchorHandlers.of(app.backend);
        // All timestamps count from local midnight in epoch seconds. The VIP at day + 3 × 3600 +
        // 25 × 60 is therefore shown as 03:25:00, whatever the date.
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        anchors.live(me.uid, day + 3600, day + 3600 + 90 * 60);
        anchors.gift(me.uid, fan.uid, 300, day + 4000);
        anchors.vip(me.uid, vip.uid, day + 3 * 3600 + 25 * 60);

        // Live data is the first page of the main screen's "更多" tab.
        app.startLoggedIn(me);
        FragmentActivity host = (FragmentActivity) app.top();
        assertTrue(String.valueOf(host), host instanceof MainActivity);
        app.tap("更多");
        // The name and the strategy title come from separate loads, so the wait covers both before
        // any figure is read.
        until(app, () -> text(host, R.id.tvUserName).equals(me.nickname) && app.texts().contains("新人主播开播指南"));

        assertEquals(me.nickname, text(host, R.id.tvUserName));
        assertEquals("ID：" + me.uid, text(host, R.id.tvUserID));
        // The session runs from 01:00 to 02:30, 90 minutes, and the first figure is expected as
        // "01". The other two figures are the gift's 300 and one VIP.
        assertEquals("01", text(host, R.id.tvbody));
        assertEquals("300", text(host, R.id.tvbody2));
        assertEquals("1", text(host, R.id.tvbody3));

        host.findViewById(R.id.ic_gifnum).performClick();
        until(app, () -> app.texts().contains(fan.nickname));
        assertTrue(app.texts().toString(), app.texts().contains(fan.nickname) && app.texts().contains("300珍珠"));
        tap(app, "+关注");
        until(app, () -> app.texts().contains("已关注"));
        // The follow is checked on the backend as well as by the button's "已关注" text, so a change
        // in the UI alone fails.
        assertTrue(anchors.follows(me.uid, fan.uid));
        assertTrue(app.texts().toString(), app.texts().contains("已关注"));

        app.tap("开通会员人数");
        until(app, () -> app.texts().contains(vip.nickname));
        // The VIP row shows the purchase's local time of day, 03:25:00, computed from the seeded
        // timestamp.
        assertTrue(app.texts().toString(), app.texts().contains(vip.nickname) && app.texts().contains("03:25:00 开通会员"));

        tap(app, "新人主播开播指南");
        until(app, () -> app.top() instanceof StrategyDetailsActivity);
        assertTrue(String.valueOf(app.top()), app.top() instanceof StrategyDetailsActivity);
        assertEquals("新人主播开播指南", app.top().getTitle().toString());
        WebView web = app.top().findViewById(R.id.webStrategy);
        // The strategy body goes in through loadDataWithBaseURL, so the check reads the data
        // Robolectric recorded for that call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("固定开播时间"));
        // Opening the details counts one click on the backend's first strategy.
        assertEquals(1, anchors.strategies.get(0).clicks);
        app.backend.stop();
    }

    /** Taps a shown text the way a finger does: the nearest view around it that takes clicks. */
    private static void tap(AppDriver app, String text) {
        // Searches each root view in turn, so text in a dialog or popup can be found as well as
        // text on the screen.
        for (View root : app.roots()) {
            View v = find(root, text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\"; shown: " + app.texts());
    }

    private static View find(View v, String text) {
        // A hidden view returns before its children are searched, so text under a gone or
        // invisible parent is never matched. The first match in depth-first order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the app run until the condition holds (or about ten seconds pass). */
    private static void until(AppDriver app, java.util.function.BooleanSupplier done) throws Exception {
        // At most 40 rounds of 250 ms, about ten seconds of app time. A timeout does not throw;
        // the asserts after each wait report the failure.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) app.settle(250);
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
