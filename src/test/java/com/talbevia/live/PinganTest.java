package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.List;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.commonroom.R;
import com.galmeto.commonroom.dialog.PinganAniDialogFragment;
import com.galmeto.commonroom.widget.CoinProcessView;
import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PinganHandlers;
import backend.Users;

/**
 * Pingan: the gifts a viewer sends in the anchor's room fill the anchor's daily coin task in the header; the
 * gift that fills it wins the viewer a Pingan charm (tier by that gift's worth), shown in the anchor's room as the
 * Pingan dialog with the viewer's name and as the room's top notice (once); the header then shows what the room received.
 */
@RunWith(RobolectricTestRunner.class)
public class PinganTest {

    private static PinganAniDialogFragment dialog(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PinganAniDialogFragment) return (PinganAniDialogFragment) f;
            PinganAniDialogFragment d = dialog(f.getChildFragmentManager());
            if (d != null) return d;
        }
        return null;
    }

    @Test
    public void viewerGiftsFillTheAnchorsTaskAndWinThePinganCharm() throws Exception {
        AppDriver app = new AppDriver();
        PinganHandlers.of(app.backend).goal = 1000;
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        Users.User fan = app.backend.users.create();
        fan.nickname = "送福粉丝";
        fan.coins = 2000;
        app.backend.users.newSession(fan);
        EndLiveTest.call(app, fan, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid + "&secret=");
        CoinProcessView progress = room.findViewById(R.id.coinProcessView);
        List<String> notices = TsLotteryNoticeTest.topNotices(room);

        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + me.uid + "&grabid=2&num=30");
        until(app, () -> progress.getVisibility() == View.VISIBLE && progress.getProgress() == 300);
        assertEquals(1000, progress.getMax());
        assertEquals(300, progress.getProgress());

        // 1000 coins finish the task: 天福.
        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + me.uid + "&grabid=2&num=100");
        until(app, () -> notices.contains("送福粉丝 帮主播完成任务，喜获平安符（天福）"));
        assertEquals("[送福粉丝 帮主播完成任务，喜获平安符（天福）]", notices.toString());
        until(app, () -> dialog(room.getSupportFragmentManager()) != null
                && app.texts().contains("送福粉丝") && app.texts().contains("收到:1300个"));
        PinganAniDialogFragment shown = dialog(room.getSupportFragmentManager());
        assertEquals("送福粉丝", ((TextView) shown.requireView().findViewById(R.id.tvName)).getText().toString());
        assertTrue(app.texts().toString(), app.texts().contains("收到:1300个"));
        assertEquals(View.GONE, progress.getVisibility());
        app.backend.stop();
    }
}
