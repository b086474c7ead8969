package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.galmeto.live.room.maotai.dialog.MtAniAwardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GameHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * Maotai in a viewer's room: the header's Maotai entry shows the draw (period, the viewer's vouchers, the
 * count), whose count follows another viewer's Maotai gift; "干杯" opens the gift panel, and the Maotai gift that
 * fills the period's count wins it: the room plays the award, and the draw then shows the next period, the viewer's
 * voucher and the viewer among the lucky ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MaotaiTest {

    private static boolean shows(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) || shows(f.getChildFragmentManager(), type)) return true;
        }
        return false;
    }

    @Test
    public void viewerSendsTheMaotaiGiftThatFillsTheDrawAndWins() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.nickname = "茅台粉丝";
        me.coins = 1000;
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "干杯主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "干杯", "");
        GameHandlers games = GameHandlers.of(app.backend);
        games.openNum = 2;
        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "干杯主播");

        app.tap("抢茅台");
        until(app, () -> app.texts().contains("提货券:  0"));
        assertTrue(app.texts().toString(), app.texts().contains("1"));

        // Another viewer's Maotai gift: the open draw's count follows the room's IM notice.
        Users.User other = app.backend.users.create();
        other.coins = 520;
        app.backend.users.newSession(other);
        EndLiveTest.call(app, other, "q100/buygrab", "auid=" + anchor.uid + "&grabid=" + GameHandlers.MAOTAI_GIFT + "&num=1");
        until(app, () -> app.texts().contains("当前数量:  1"));
        assertTrue(app.texts().toString(), app.texts().contains("当前数量:  1"));

        // The panel opens on the Maotai gift, chosen.
        app.tap("干杯");
        until(app, () -> app.texts().contains("520金币"));
        app.tap("赠送");
        until(app, () -> me.coins == 480 && shows(room.getSupportFragmentManager(), MtAniAwardDialog.class));
        assertTrue(shows(room.getSupportFragmentManager(), MtAniAwardDialog.class));
        synchronized (games) {
            assertEquals(Integer.valueOf(me.uid), games.maotaiWinners.get(1));
            assertEquals(2, games.period);
        }

        app.tap("抢茅台");
        until(app, () -> app.texts().contains("提货券:  1") && app.texts().contains("2"));
        app.tap("幸运儿");
        until(app, () -> app.texts().contains("ID:" + me.uid));
        assertTrue(app.texts().toString(), app.texts().contains("茅台粉丝"));
        assertTrue(app.texts().toString(), app.texts().contains("第1期 获得茅台提货券"));
        app.backend.stop();
    }
}
