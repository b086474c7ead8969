package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.commonroom.R;
import com.tencent.imsdk.TIMLoopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.LiveHandlers;
import backend.Users;

/**
 * TS lottery: a user's lottery win, which the server announces to every user (normal_tsBingo), runs as the
 * top notice of the room a viewer watches; a win of no coins is not announced.
 */
@RunWith(RobolectricTestRunner.class)
public class TsLotteryNoticeTest {

    private static void announce(AppDriver app, String username, String coin) {
        String msg = "{\"type\":\"normal_tsBingo\",\"msgBody\":{\"username\":\"" + username
                + "\",\"tsName\":\"T币彩票\",\"coin\":\"" + coin + "\",\"remain\":\"3\"}}";
        TIMLoopback.deliverGroupSystem(app.backend.imBigGroupId,
                Base64.getEncoder().encode(msg.getBytes(StandardCharsets.UTF_8)));
    }

    /** The notices the room's top channel runs, as each comes in (each crosses the screen and goes). */
    static List<String> topNotices(Activity room) {
        List<String> shown = new ArrayList<>();
        ViewGroup channel = room.findViewById(R.id.topNotifyDanmu);
        channel.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(((TextView) child).getText().toString().replaceAll("\\s+", " ").trim());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    @Test
    public void aLotteryWinRunsAsTheRoomsTopNotice() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "彩票主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "彩票", "");
        List<String> notices = topNotices(RoomSteps.enter(app, anchor.uid, "彩票主播"));

        announce(app, "空手而归", "0");
        announce(app, "幸运星", "5000");
        until(app, () -> !notices.isEmpty());
        assertEquals("[恭喜 幸运星 在 T币彩票 获得 5000 金币]", notices.toString());
        app.backend.stop();
    }
}
