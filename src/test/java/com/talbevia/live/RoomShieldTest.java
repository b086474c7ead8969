package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galmeto.commonroom.R;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.LiveHandlers;
import backend.Users;

/**
 * 不看TA发言 on another viewer's card hides that viewer's lines in the room's chat, not others', until
 * the room is entered again. Its own class beside RoomUserCardTest, as a room left open by a test before in the same
 * JVM keeps drawing and ticking in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomShieldTest {

    /** A line another viewer says in the room, as their app sends it to the room's group. */
    private static void say(LiveHandlers.Room live, Users.User u, String line) throws Exception {
        JSONObject msg = new JSONObject().put("userAction", 260).put("uid", String.valueOf(u.uid)).put("nickName", u.nickname)
                .put("msg", new JSONObject().put("normal_Msg", line).toString());
        GroupChatTest.say(live.groupId, u, msg.toString());
    }

    /** The chat line showing the given words, or null. */
    private static String line(AppDriver app, String words) {
        return app.texts().stream().filter(t -> t.contains(words)).findFirst().orElse(null);
    }

    @Test
    public void aShieldedViewersLinesHideUntilTheRoomIsEnteredAgain() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "弹唱主播";
        LiveHandlers.Room live = LiveHandlers.of(app.backend).start(anchor.uid, "弹唱", "");
        Users.User noisy = app.backend.users.create();
        noisy.nickname = "刷屏的人";
        Users.User quiet = app.backend.users.create();
        quiet.nickname = "安静的人";
        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "弹唱主播");

        say(live, noisy, "第一句");
        until(app, () -> line(app, "第一句") != null);
        app.tap(line(app, "第一句"));
        until(app, () -> app.texts().contains("刷屏的人"));
        for (View root : app.roots()) {
            View more = root.findViewById(R.id.ivMore);
            if (more != null && more.isShown()) more.performClick();
        }
        until(app, () -> app.texts().contains("不看TA发言(重置房间后无效)"));
        ListView sheet = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        for (int i = 0; i < sheet.getCount(); i++) {
            if ("不看TA发言(重置房间后无效)".equals(sheet.getItemAtPosition(i).toString())) sheet.performItemClick(null, i, i);
        }
        say(live, noisy, "第二句");
        say(live, noisy, "第三句");
        say(live, quiet, "我在听");
        until(app, () -> line(app, "我在听") != null);
        assertTrue(line(app, "第二句") == null && line(app, "第三句") == null);

        room.onBackPressed();
        app.controllers.get(room).pause().stop().destroy();
        RoomSteps.tapAnchorAvatar(app);
        until(app, () -> app.top() instanceof ViewerLiveRoomActivity && app.top() != room && app.texts().contains("弹唱主播"));
        say(live, noisy, "我又来了");
        until(app, () -> line(app, "我又来了") != null);
        assertTrue(app.texts().toString(), line(app, "我又来了") != null);
    }
}
