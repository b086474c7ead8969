package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galmeto.commonroom.R;
import com.galmeto.commonroom.widget.LiverCheckStylePup;
import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.RoomDataHandlers;
import backend.Users;
import backend.XuanxiuHandlers;

/**
 * Xuanxiu: with the platform's xuanxiu entry on, the anchor's room shows the xuanxiu panel; its tab slides out
 * the anchor's camp counts and rank as the server counts them, and a chip-in while the room is open moves its count.
 */
@RunWith(RobolectricTestRunner.class)
public class XuanxiuPanelTest {

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void theAnchorSeesTheirCampCountsAndRank() throws Exception {
        AppDriver app = new AppDriver();
        RoomDataHandlers.of(app.backend).showXx = 1;
        XuanxiuHandlers xuanxiu = XuanxiuHandlers.of(app.backend);
        Users.User me = app.startLoggedIn();
        xuanxiu.chipIn(app.backend.users.create().uid, 2, 15000);
        xuanxiu.chipIn(me.uid, 1, 300);
        xuanxiu.chipIn(me.uid, 3, 12000);
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        LiverCheckStylePup panel = room.findViewById(R.id.liverCheckStylePup);
        until(app, () -> panel.getVisibility() == View.VISIBLE && text(panel, R.id.tvTalentACount).equals("1.20W"));

        app.tap("直播美");
        until(app, () -> panel.getTranslationX() == 0f);
        assertEquals("300", text(panel, R.id.tvFaceAcount));
        assertEquals("0", text(panel, R.id.tvWearAcount));
        assertEquals("1.20W", text(panel, R.id.tvTalentACount));
        // 12300 in all, behind the other anchor's 15000.
        assertEquals("2", text(panel, R.id.tvTodayRank));

        xuanxiu.chipIn(me.uid, 2, 500);
        until(app, () -> text(panel, R.id.tvWearAcount).equals("500"));
        assertEquals("500", text(panel, R.id.tvWearAcount));
        assertEquals("300", text(panel, R.id.tvFaceAcount));
        app.backend.stop();
    }
}
