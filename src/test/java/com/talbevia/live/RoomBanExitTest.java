/*
 * Builds a group text message carrying a JSON action 270 aimed at the logged-in viewer's uid and
 * delivers it through the IM loopback to the room's group as from the anchor. The page must stay
 * open while the ban notice shows. After the notice is confirmed, the page must finish, the living
 * room session must be cleared, and the top screen must no longer be a viewer room.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrinor.absroom.live.LivingRoomManager;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Json;
import backend.LiveHandlers;
import backend.Users;

/**
 * The room's IM channel in a viewer's room: a super manager bans the viewer's account (group action 270, "封号",
 * aimed at the viewer's uid); the viewer is told so, and closing the notice leaves the room and closes its page.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBanExitTest {

    @Test
    public void aBannedViewerIsToldAndClosingTheNoticeLeavesTheRoom() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "封禁主播";
        LiveHandlers.Room room = LiveHandlers.of(app.backend).start(anchor.uid, "封禁房", "");
        ViewerLiveRoomActivity roomScreen = RoomSteps.enter(app, anchor.uid, "封禁主播");

        // A LinkedHashMap keeps the keys in insertion order in the written JSON; the userId goes
        // out as a string, not a number.
        Map<String, Object> ban = new LinkedHashMap<>();
        ban.put("userAction", 270);
        ban.put("userId", String.valueOf(me.uid));
        ban.put("msg", "封号");
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(Json.write(ban));
        m.addElement(text);
        TIMLoopback.deliverToGroup(room.groupId, String.valueOf(anchor.uid), m);

        until(app, () -> app.texts().contains("你的账号因违规已被封禁，如有疑问请联系官方客服"));
        assertFalse(roomScreen.isFinishing());
        app.tap("确定");
        until(app, () -> roomScreen.isFinishing());
        assertNull(LivingRoomManager.INSTANCE.getSession());
        // The extra settle lets the finished page leave before the top screen is checked.
        app.settle(500);
        assertTrue(!(app.top() instanceof ViewerLiveRoomActivity));
    }
}
