package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrinor.absroom.live.LivingRoomManager;
import com.galmeto.commonroom.R;
import com.galmeto.commonroom.fragment.PkView;
import com.galmeto.commonroom.session.LiveRoomSession;
import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.PkHandlers;
import backend.Users;

/**
 * The PK itself: once the anchor accepts another live anchor's PK and the streams are mixed, the PK view
 * shows over the anchor's room; gifts viewers send to either anchor while it runs are that side's score (the
 * server's progress messages); when its time is up the higher score wins, the ranked settlement shows the winner,
 * and after the punishment stage the PK view goes.
 */
@RunWith(RobolectricTestRunner.class)
public class PkViewTest {

    static PkView pkView(View v) {
        if (v instanceof PkView) return (PkView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PkView found = pkView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void giftsDuringAPkAreItsScoresAndTheSettlementShowsTheWinner() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.nickname = "我是主播";
        Users.User rival = app.backend.users.create();
        rival.nickname = "对面主播";
        app.backend.users.newSession(rival);
        LiveHandlers.of(app.backend).start(rival.uid, "来PK", "");
        PkHandlers pks = PkHandlers.of(app.backend);
        pks.pkSeconds = 4;
        pks.punishSeconds = 3;
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        View decor = room.getWindow().getDecorView();

        PkAnswerTest.post(app, rival, "pk/sendPKrequest", "ouid", String.valueOf(me.uid), "is_pkAgain", "0", "end_pk_id", "0");
        until(app, () -> app.texts().contains("对面主播") && app.texts().contains("接受"));
        press(app, "接受");
        PkHandlers.Pk pk = pks.current(me.uid);
        until(app, () -> PkAnswerTest.heard(rival, me) > 0);
        PkAnswerTest.post(app, rival, "pk/sureToMix", "pk_id", String.valueOf(pk.id), "status", "1", "is_pkAgain", "0", "old_pk_id", "0");
        until(app, () -> pkView(decor) != null);
        PkView view = pkView(decor);
        assertNotNull(view);

        // Viewers' gifts in either room during the PK: two "PK加油" (50) to the anchor, one 棒棒糖 (10) to the rival.
        Users.User fan = app.backend.users.create();
        fan.coins = 101;
        app.backend.users.newSession(fan);
        Users.User rivalFan = app.backend.users.create();
        rivalFan.coins = 10;
        app.backend.users.newSession(rivalFan);
        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + me.uid + "&grabid=5&num=2");
        EndLiveTest.call(app, rivalFan, "q100/buygrab", "auid=" + rival.uid + "&grabid=2&num=1");
        until(app, () -> text(view, R.id.tvSelfAnchor).equals("我方 100") && text(view, R.id.tvPeerAnchor).equals("10 对方"));
        assertEquals("我方 100", text(view, R.id.tvSelfAnchor));
        assertEquals("10 对方", text(view, R.id.tvPeerAnchor));
        // The anchor's bar takes 100 of 110.
        assertEquals(90, ((android.widget.ProgressBar) view.findViewById(R.id.pkProgress)).getProgress());

        // Time is up: the anchor won; the settlement shows both sides, the winner on the left with the points won.
        until(app, () -> app.texts().contains("+20"));
        View settlement = null;
        for (View root : app.roots()) if (root.findViewById(R.id.tvLeftAddFen) != null) settlement = root;
        assertNotNull(settlement);
        assertEquals("我是主播", text(settlement, R.id.tvLeftName));
        assertEquals("+20", text(settlement, R.id.tvLeftAddFen));
        assertEquals("对面主播", text(settlement, R.id.tvRightName));
        assertEquals("+0", text(settlement, R.id.tvRightAddFen));
        assertEquals(1, (int) pks.wins.get(me.uid));
        // A gift after the fight no longer scores.
        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + rival.uid + "&grabid=1&num=1");
        app.settle(500);
        assertEquals("10 对方", text(view, R.id.tvPeerAnchor));

        // After the punishment stage the PK is over and its view goes.
        until(app, () -> view.getParent() == null);
        assertTrue(view.getParent() == null);
        assertFalse(((LiveRoomSession) LivingRoomManager.INSTANCE.getSession()).isAutoPlay());
        app.backend.stop();
    }
}
