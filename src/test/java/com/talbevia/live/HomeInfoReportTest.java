/*
 * Checks the anchor report tab of the main screen against figures seeded in the backend for today,
 * and checks that leaving while the report is being made is harmless. Sessions and gifts are
 * placed at fixed offsets from local midnight, so the expected clock times and totals follow from
 * them. A local polling helper runs the app until a view's text appears, and a text reader strips
 * all whitespace so the assertions don't depend on spacing or line breaks.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talbevia.live.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.AnchorHandlers;
import backend.Users;

/**
 * The anchor report tab shows the backend's figures for the logged-in anchor, and a refresh
 * reloads them. The tab is the main screen's first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInfoReportTest {

    @Test
    public void reportShowsTheAnchorsFiguresAndARefreshReloadsThem() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        Users.User fan = app.backend.users.create();
        Users.User other = app.backend.users.create();
        AnchorHandlers anchors = AnchorHandlers.of(app.backend);
        // Local midnight in epoch seconds: the live below runs from day+3600 to day+3600+5400,
        // that is 01:00 to 02:30, 1 hour 30 minutes or 1.5 hours.
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        anchors.live(me.uid, day + 3600, day + 3600 + 90 * 60);
        anchors.gift(me.uid, fan.uid, 300, day + 4000);
        // A second anchor's shorter 30-minute live and a chat give the report others to compare
        // the anchor with; they add nothing to her income.
        anchors.live(other.uid, day + 3600, day + 3600 + 30 * 60);
        anchors.chat(other.uid, fan.uid, day + 4000);

        // The report is the main screen's first tab.
        app.startLoggedIn(me);
        FragmentActivity host = (FragmentActivity) app.top();
        assertTrue(String.valueOf(host), host instanceof MainActivity);
        // The head text is loaded once it mentions 开播.
        until(app, () -> text(host, R.id.tvHomeInfo).contains("开播"));

        assertEquals("嗨,亲爱的" + me.nickname + ":", text(host, R.id.tvHomeTitle));
        String head = text(host, R.id.tvHomeInfo);
        assertTrue(head, head.contains("01:00开播") && head.contains("02:30") && head.contains("1小时30分钟")
                && head.contains("超过100%主播"));

        app.tap("生成今日直播数据分析报告");
        until(app, () -> host.findViewById(R.id.rlDetailData).getVisibility() == android.view.View.VISIBLE);
        assertTrue(text(host, R.id.tvLiveTimeDetail), text(host, R.id.tvLiveTimeDetail).contains("本日共直播1.5小时"));
        assertTrue(text(host, R.id.tvLiveDayIncomeDetail), text(host, R.id.tvLiveDayIncomeDetail).contains("总收入为300珍珠"));
        assertTrue(text(host, R.id.tvLiveSendGiftDetail), text(host, R.id.tvLiveSendGiftDetail).contains("共有1人给你打赏"));
        assertTrue(app.texts().toString(), app.texts().contains("主动和进房的观众打招呼"));

        // A second giver's 500 brings the total to 300+500=800 from 2 givers, shown only after the
        // refresh.
        anchors.gift(me.uid, other.uid, 500, day + 5000);
        ((SmartRefreshLayout) host.findViewById(R.id.srLayout)).autoRefresh();
        until(app, () -> text(host, R.id.tvLiveDayIncomeDetail).contains("800"));
        assertTrue(text(host, R.id.tvLiveDayIncomeDetail), text(host, R.id.tvLiveDayIncomeDetail).contains("总收入为800珍珠"));
        assertTrue(text(host, R.id.tvLiveSendGiftDetail), text(host, R.id.tvLiveSendGiftDetail).contains("共有2人给你打赏"));
        app.backend.stop();
    }

    @Test
    public void leavingWhileTheReportIsBeingMadeIsHarmless() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        FragmentActivity main = (FragmentActivity) app.top();
        until(app, () -> text(main, R.id.tvHomeInfo).contains("开播"));

        app.tap("生成今日直播数据分析报告");
        // tvLoadData visible means the report is being made and not yet shown.
        until(app, () -> main.findViewById(R.id.tvLoadData).getVisibility() == android.view.View.VISIBLE);
        // The report waits three seconds before it is shown; the screen is gone by then.
        app.controllers.get(main).pause().stop().destroy();
        // 3500 ms passes the report's three-second delay after the screen is destroyed; the test
        // passes if nothing throws.
        app.settle(3500);
        assertTrue(main.isDestroyed());
        app.backend.stop();
    }

    /** Lets the app run until the condition holds (or about ten seconds pass). */
    private static void until(AppDriver app, java.util.function.BooleanSupplier done) throws Exception {
        // 40 rounds of 250 ms is about ten seconds; on timeout it returns without failing, so the
        // assertion that follows reports what is shown.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) app.settle(250);
    }

    private static String text(FragmentActivity host, int id) {
        // Whitespace is removed so that the expected text matches however the view spaces or wraps
        // it.
        return ((TextView) host.findViewById(id)).getText().toString().replaceAll("\\s+", "");
    }
}
