package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmeto.commonroom.R;
import com.galmeto.commonroom.fragment.PkView;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.PkHandlers;
import backend.Users;

/**
 * The PK as a viewer sees it: when the anchor of the room watched starts a PK with another anchor, the PK view shows
 * in the viewer's room too, with the way to the other anchor's room; the room's own anchor's score is on the left
 * ("我方"), whichever of the two asked for the PK, and the viewer's gift raises it.
 */
@RunWith(RobolectricTestRunner.class)
public class PkViewerTest {

    @Test
    public void viewerSeesTheRoomsAnchorsScoreOnTheLeft() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.coins = 10;
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "唱歌主播";
        app.backend.users.newSession(anchor);
        Users.User rival = app.backend.users.create();
        rival.nickname = "跳舞主播";
        app.backend.users.newSession(rival);
        LiveHandlers.of(app.backend).start(anchor.uid, "唱歌", "");
        LiveHandlers.of(app.backend).start(rival.uid, "跳舞", "");
        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "唱歌主播");
        View decor = room.getWindow().getDecorView();

        // The room's anchor asks the rival, who accepts; the anchor mixes the streams.
        PkAnswerTest.post(app, anchor, "pk/sendPKrequest", "ouid", String.valueOf(rival.uid), "is_pkAgain", "0", "end_pk_id", "0");
        PkHandlers.Pk pk = PkHandlers.of(app.backend).current(anchor.uid);
        PkAnswerTest.post(app, rival, "pk/responsePK", "pk_id", String.valueOf(pk.id), "status", "1", "today_noreceive", "0", "old_pk_id", "0");
        PkAnswerTest.post(app, anchor, "pk/sureToMix", "pk_id", String.valueOf(pk.id), "status", "1", "is_pkAgain", "0", "old_pk_id", "0");
        until(app, () -> PkViewTest.pkView(decor) != null);
        PkView view = PkViewTest.pkView(decor);
        assertNotNull(view);
        assertTrue(view.findViewById(R.id.rlGotoLiveRoom).getVisibility() == View.VISIBLE);

        // The rival's fan gives 50, then the viewer gives the room's anchor a 棒棒糖 (10) from the gift panel.
        Users.User rivalFan = app.backend.users.create();
        rivalFan.coins = 50;
        app.backend.users.newSession(rivalFan);
        EndLiveTest.call(app, rivalFan, "q100/buygrab", "auid=" + rival.uid + "&grabid=5&num=1");
        until(app, () -> PkViewTest.text(view, R.id.tvPeerAnchor).equals("50 对方"));
        app.tap("礼物");
        until(app, () -> app.texts().contains("10金币"));
        app.tap("10金币");
        until(app, () -> app.texts().contains("棒棒糖"));
        app.tap("赠送");
        until(app, () -> PkViewTest.text(view, R.id.tvSelfAnchor).equals("我方 10"));
        assertEquals("我方 10", PkViewTest.text(view, R.id.tvSelfAnchor));
        assertEquals("50 对方", PkViewTest.text(view, R.id.tvPeerAnchor));
        app.backend.stop();
    }
}
