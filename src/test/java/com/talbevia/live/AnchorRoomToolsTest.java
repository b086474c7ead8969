package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.galmeto.moudule.user.manage.RoomManageActivity;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Users;

/**
 * Once the live runs, the anchor's room page shows its header and footer; the footer's more opens the tools:
 * 闭麦 mutes the pushed sound, and 房间管理 opens the room manager page.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomToolsTest {

    @Test
    public void theRoomToolsMuteTheStreamAndOpenTheRoomManager() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        View more = room.findViewById(com.galmeto.liverroom.R.id.ivMore);
        until(app, () -> more.isShown());
        assertTrue(room.findViewById(com.galmeto.liverroom.R.id.chLiveTimeOrName).isShown());

        more.performClick();
        until(app, () -> app.texts().contains("闭麦"));
        ProfileSteps.press(app, "闭麦");
        until(app, () -> TXLivePusher.pushing().get(0).isMute());
        more.performClick();
        until(app, () -> app.texts().contains("开麦"));
        // The platform's xuanxiu entry is off: no xuanxiu panel.
        assertEquals(View.GONE, room.findViewById(com.galmeto.liverroom.R.id.liverCheckStylePup).getVisibility());
        ProfileSteps.press(app, "房间管理");
        until(app, () -> app.top() instanceof RoomManageActivity);
        app.backend.stop();
    }
}
