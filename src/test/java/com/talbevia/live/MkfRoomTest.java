package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.MultiRoomHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * Make-friends room: the anchor turns the make-friends room on before going live and the room shows its
 * seats; a viewer asks for the mic, the anchor opens their card and invites
 * them as guest, the guest seat shows them; when they leave, the seat is the guest's seat again, and a report
 * begun before they left still names them.
 */
@RunWith(RobolectricTestRunner.class)
public class MkfRoomTest {

    @Test
    public void viewerAsksIsInvitedAsGuestAndLeaves() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = EndLiveTest.startLive(app, me, "交友房:关");
        int guestSeat = com.galmeto.liverroom.R.id.guestMkfView;
        until(app, () -> "嘉宾".equals(ActiveRoomTest.seatName(room, guestSeat)));

        Users.User fan = app.backend.users.create();
        fan.nickname = "爱唱歌的小鹿";
        app.backend.users.newSession(fan);
        EndLiveTest.call(app, fan, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid + "&secret=");
        EndLiveTest.call(app, fan, "v5/qiyu530/applyJyTalk", "room_uid=" + me.uid);
        assertTrue(MultiRoomHandlers.of(app.backend).room(me.uid).applied.contains(fan.uid));
        // The anchor taps the viewer's avatar in the header's member list to open their card and invites them.
        androidx.recyclerview.widget.RecyclerView members = room.findViewById(com.galmeto.commonroom.R.id.rv_grid_online);
        until(app, () -> members.getChildCount() == 1);
        members.getChildAt(0).performClick();
        until(app, () -> {
            View more = null;
            for (View root : app.roots().subList(1, app.roots().size())) {
                View v = root.findViewById(com.galmeto.commonroom.R.id.ivMore);
                if (v != null && v.isShown()) more = v;
            }
            if (more != null) more.performClick();
            return more != null;
        });
        until(app, () -> app.texts().contains("邀请上麦 (嘉宾)"));
        assertTrue(app.texts().toString(), app.texts().contains("邀请上麦 (嘉宾)"));
        // The card's more menu is a list dialog: its rows are picked by position.
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListAdapter rows = menu.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ("邀请上麦 (嘉宾)".equals(rows.getItem(i).toString())) org.robolectric.Shadows.shadowOf(menu).clickOnItem(i);
        }
        until(app, () -> app.texts().contains("是否邀请该用户成为嘉宾"));
        app.tap("确定");
        until(app, () -> "爱唱歌的小鹿".equals(ActiveRoomTest.seatName(room, guestSeat)));
        assertEquals(app.texts().toString(), "爱唱歌的小鹿", ActiveRoomTest.seatName(room, guestSeat));
        assertEquals(Integer.valueOf(fan.uid), MultiRoomHandlers.of(app.backend).room(me.uid).seats.get("2"));

        // The anchor taps report on the guest, and the guest leaves the seat before a reason is picked.
        room.findViewById(guestSeat).findViewById(com.galmeto.liverroom.R.id.tvReport).performClick();
        until(app, () -> app.texts().contains("色情违规"));
        EndLiveTest.call(app, fan, "v5/qiyu530/outJyRoom", "room_uid=" + me.uid + "&admin_uid=" + fan.uid + "&dell_uid=" + fan.uid);
        until(app, () -> "嘉宾".equals(ActiveRoomTest.seatName(room, guestSeat)));
        assertTrue(MultiRoomHandlers.of(app.backend).room(me.uid).seats.isEmpty());
        app.tap("色情违规");
        until(app, () -> !ProfileHandlers.of(app.backend).reports.isEmpty());
        assertEquals(fan.uid, ProfileHandlers.of(app.backend).reports.get(0).target);
        app.backend.stop();
    }
}
