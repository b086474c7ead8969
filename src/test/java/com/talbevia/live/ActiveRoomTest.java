package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.MultiRoomHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * Activity room: the anchor picks the activity room before going live and the room shows its seats; a
 * viewer queues for the guest seat, the anchor opens the mic queue and lets it run, the viewer takes the guest seat
 * and the seat shows them; when they leave, the running queue seats the next viewer, and when that one leaves with
 * nobody queued, the seat is free again.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveRoomTest {

    static String seatName(Activity room, int seatView) {
        android.view.View seat = room.findViewById(seatView);
        return seat == null ? null : ((TextView) seat.findViewById(com.galmeto.liverroom.R.id.tvName)).getText().toString();
    }

    @Test
    public void viewerQueuesTakesTheGuestSeatAndLeaves() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileHandlers.of(app.backend).profile(me.uid).signer = true;
        LiverRoomActivity room = EndLiveTest.startLive(app, me, "活动房");
        int guestSeat = com.galmeto.liverroom.R.id.viewerActivityView;
        until(app, () -> "嘉宾专属".equals(seatName(room, guestSeat)));

        Users.User fan = app.backend.users.create();
        fan.nickname = "想上麦的小鱼";
        app.backend.users.newSession(fan);
        EndLiveTest.call(app, fan, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid + "&secret=");
        EndLiveTest.call(app, fan, "v5/qiyu510/applyTalk", "auid=" + me.uid);
        // The queue waits for the anchor: the seat stays free and the queue count shows the viewer.
        until(app, () -> app.texts().contains("麦序(1)"));
        assertEquals("嘉宾专属", seatName(room, guestSeat));

        app.tap("麦序(1)");
        until(app, () -> app.texts().contains("想上麦的小鱼") && app.texts().contains("继续排麦"));
        assertTrue(app.texts().toString(), app.texts().contains("麦序列表(1)"));
        app.tap("继续排麦");
        until(app, () -> "想上麦的小鱼".equals(seatName(room, guestSeat)));
        assertEquals("麦序已恢复", app.lastToast());
        assertTrue(MultiRoomHandlers.of(app.backend).room(me.uid).queue.isEmpty());
        assertEquals(Integer.valueOf(fan.uid), MultiRoomHandlers.of(app.backend).room(me.uid).seats.get("3"));

        // Another viewer queues; when the guest leaves, the running queue seats them and the seat shows them.
        Users.User next = app.backend.users.create();
        next.nickname = "排第二的小鱼";
        app.backend.users.newSession(next);
        until(app, () -> app.texts().contains("麦序(0)"));
        EndLiveTest.call(app, next, "live/enterroom", "auid=" + me.uid + "&rid=" + me.uid + "&secret=");
        EndLiveTest.call(app, next, "v5/qiyu510/applyTalk", "auid=" + me.uid);
        until(app, () -> app.texts().contains("麦序(1)"));
        EndLiveTest.call(app, fan, "v5/qiyu510/outTalk", "room_uid=" + me.uid + "&admin_uid=" + fan.uid + "&dell_uid=" + fan.uid);
        assertEquals(Integer.valueOf(next.uid), MultiRoomHandlers.of(app.backend).room(me.uid).seats.get("3"));
        until(app, () -> "排第二的小鱼".equals(seatName(room, guestSeat)));
        assertEquals("排第二的小鱼", seatName(room, guestSeat));

        // The second guest leaves with nobody queued: it is the guest's seat again.
        EndLiveTest.call(app, next, "v5/qiyu510/outTalk", "room_uid=" + me.uid + "&admin_uid=" + next.uid + "&dell_uid=" + next.uid);
        until(app, () -> "嘉宾专属".equals(seatName(room, guestSeat)));
        assertEquals("嘉宾专属", seatName(room, guestSeat));
        assertTrue(MultiRoomHandlers.of(app.backend).room(me.uid).seats.isEmpty());
        app.backend.stop();
    }
}
