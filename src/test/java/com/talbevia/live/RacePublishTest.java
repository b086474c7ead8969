package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.commonroom.dialog.ItemPup;
import com.galmeto.commonroom.dialog.PublishRaceDialog;

import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GameHandlers;
import backend.Users;

/**
 * The lucky race from the anchor's side: the live anchor's footer "活动" button opens the race, the anchor
 * picks the gift and the number a viewer must send and puts up the reward; after confirming, the reward leaves the
 * anchor's coins and the room hears the start; the first viewer to send that gift in that number wins the reward
 * and the anchor's room shows the winner.
 */
@RunWith(RobolectricTestRunner.class)
public class RacePublishTest {

    private static View shown(AppDriver app, int id) {
        for (View root : app.roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Taps the entry of a shown drop-down. */
    private static void pick(ItemPup pup, String text) {
        assertTrue(pup.isShowing());
        ViewGroup items = pup.getContentView().findViewById(com.galmeto.commonroom.R.id.llRoot);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (item.getText().toString().equals(text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the drop-down");
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void anchorPublishesARaceAndTheFirstViewerToMeetItWins() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.coins = 30000;
        GameHandlers games = GameHandlers.of(app.backend);
        games.countdown = 0;
        LiverRoomActivity room = EndLiveTest.startLive(app, me);

        View active = room.findViewById(com.galmeto.liverroom.R.id.ivActive);
        until(app, () -> active.getVisibility() == View.VISIBLE);
        active.performClick();
        until(app, () -> shown(app, com.galmeto.commonroom.R.id.ivStart) != null);
        shown(app, com.galmeto.commonroom.R.id.ivStart).performClick();
        until(app, () -> app.texts().contains("不限") && app.texts().contains("1个"));
        assertTrue(app.texts().toString(), app.texts().contains("小心心"));

        // The gift and the number limit from their drop-downs.
        PublishRaceDialog publish = find(room.getSupportFragmentManager(), PublishRaceDialog.class);
        shown(app, com.galmeto.commonroom.R.id.llGiftLimit).performClick();
        pick(publish.getGiftLimitPup(), "棒棒糖");
        shown(app, com.galmeto.commonroom.R.id.llNumberLimit).performClick();
        pick(publish.getNumberLimitPup(), "10个");
        until(app, () -> app.texts().contains("棒棒糖") && app.texts().contains("10个"));

        // Under the least reward the dialog refuses; then 20000.
        app.type("奖励金币", "9999");
        shown(app, com.galmeto.commonroom.R.id.ivPublish).performClick();
        assertEquals("奖励最低为10000金币", app.lastToast());
        // A number too long for a Long is over the most, not a crash.
        app.type("奖励金币", "99999999999999999999");
        shown(app, com.galmeto.commonroom.R.id.ivPublish).performClick();
        assertEquals("奖励最高为10000000金币", app.lastToast());
        app.type("奖励金币", "20000");
        shown(app, com.galmeto.commonroom.R.id.ivPublish).performClick();
        until(app, () -> app.texts().contains("请确认活动信息，发布后不能更改"));
        press(app, "确定");

        until(app, () -> games.races.containsKey(me.uid) && app.texts().contains("主播发起幸运赛车，奖励20000金币"));
        GameHandlers.Race race = games.races.get(me.uid);
        assertEquals("2", race.grab);
        assertEquals(10, race.num);
        assertEquals(10000, me.coins);
        assertTrue(app.texts().toString(), app.texts().contains("赛车开始后第一位送出棒棒糖×10的用户获胜"));

        // One lollipop does not meet the race; ten do, and the second sender comes too late.
        Users.User fan = app.backend.users.create();
        fan.nickname = "赛车粉丝";
        fan.coins = 300;
        Users.User late = app.backend.users.create();
        late.coins = 300;
        app.backend.users.newSession(fan);
        app.backend.users.newSession(late);
        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + me.uid + "&grabid=2&num=1");
        assertEquals(0, race.winner);
        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + me.uid + "&grabid=2&num=10");
        EndLiveTest.call(app, late, "q100/buygrab", "auid=" + me.uid + "&grabid=2&num=10");
        until(app, () -> app.texts().contains("赛车粉丝") && app.texts().contains("奖励：20000金币"));
        assertTrue(app.texts().toString(), app.texts().contains("ID：" + fan.uid));
        assertEquals(fan.uid, race.winner);
        assertEquals(300 - 10 - 100 + 20000, fan.coins);
        assertEquals(200, late.coins);
        app.backend.stop();
    }
}
