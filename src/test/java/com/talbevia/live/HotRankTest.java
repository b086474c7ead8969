package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.liverroom.R;
import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.galmeto.liverroom.widget.LiverHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.LiveHandlers;
import backend.Users;

/**
 * Hot rank: two anchors are live and the other one has more gifts this live; the anchor's room learns it is
 * second, then viewers' big gifts lift it above the other room and the room plays the hot level-up to first place.
 */
@RunWith(RobolectricTestRunner.class)
public class HotRankTest {

    private static LiverHeaderView header(View v) {
        if (v instanceof LiverHeaderView) return (LiverHeaderView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LiverHeaderView h = header(((ViewGroup) v).getChildAt(i));
                if (h != null) return h;
            }
        }
        return null;
    }

    @Test
    public void bigGiftsLiftTheAnchorToFirstAndTheRoomShowsIt() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User rival = app.backend.users.create();
        rival.nickname = "热门主播";
        Users.User rivalFan = app.backend.users.create();
        rivalFan.coins = 1000;
        app.backend.users.newSession(rivalFan);
        LiveHandlers.of(app.backend).start(rival.uid, "热闹", "");
        EndLiveTest.call(app, rivalFan, "q100/buygrab", "auid=" + rival.uid + "&grabid=3&num=1");

        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        View decor = room.getWindow().getDecorView();
        until(app, () -> header(decor) != null && header(decor).getRankLevel() == 2);
        LiverHeaderView header = header(decor);
        assertEquals(2, header.getRankLevel());
        View levelUp = room.findViewById(R.id.rlUpAnim);
        assertEquals(View.GONE, levelUp.getVisibility());
        // Not the anchor's first live: no task guide.
        assertNull(TaskGuidanceTest.guide(room));

        Users.User fan = app.backend.users.create();
        fan.coins = 2000;
        app.backend.users.newSession(fan);
        EndLiveTest.call(app, fan, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid + "&secret=");
        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + me.uid + "&grabid=3&num=2");
        // The level-up shows for two seconds while the big gift's animation runs frame by frame: the room's main
        // looper is run a task at a time until it shows.
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && levelUp.getVisibility() != View.VISIBLE; i++) {
            if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
        }

        assertEquals(View.VISIBLE, levelUp.getVisibility());
        assertEquals("至 1 位", ((TextView) room.findViewById(R.id.tvUpLevel)).getText().toString());
        assertEquals(1, header.getRankLevel());
        app.backend.stop();
    }
}
