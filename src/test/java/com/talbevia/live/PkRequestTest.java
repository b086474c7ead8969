package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.LiveHandlers;
import backend.PkHandlers;
import backend.Users;

/**
 * A live anchor opens the PK choice as the anchor room's PK button does: it lists the other anchors live
 * now (not the anchor, not one already in a PK); picking one hands it to the room's PK view model, whose request
 * reaches the server and, as a C2C 90003 message, the other anchor; the anchor waits in the request dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PkRequestTest {

    /** The user's C2C messages from peer, oldest first, as JSON. */
    static List<JSONObject> c2c(Users.User owner, Users.User peer) throws Exception {
        List<TIMMessage> page = new ArrayList<>();
        for (TIMConversation c : TIMLoopback.conversations(String.valueOf(owner.uid))) {
            if (c.getType() == TIMConversationType.C2C && c.getPeer().equals(String.valueOf(peer.uid))) {
                c.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override public void onError(int code, String desc) { }
                    @Override public void onSuccess(List<TIMMessage> list) { page.addAll(list); }
                });
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (TIMMessage m : page) out.add(new JSONObject(((TIMTextElem) m.getElement(0)).getText()));
        return out;
    }

    @Test
    public void anchorPicksALiveAnchorAndRequestsAPk() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User rival = app.backend.users.create();
        rival.nickname = "对手主播";
        Users.User busy = app.backend.users.create();
        busy.nickname = "忙碌主播";
        Users.User other = app.backend.users.create();
        other.nickname = "另一主播";
        LiveHandlers.of(app.backend).start(rival.uid, "来PK", "");
        LiveHandlers.of(app.backend).start(busy.uid, "PK中", "");
        LiveHandlers.of(app.backend).start(other.uid, "聊天", "");
        // busy is already asked by other: neither is free for a PK.
        PkHandlers pks = PkHandlers.of(app.backend);
        pks.pks.put(99, new PkHandlers.Pk(99, other.uid, busy.uid));

        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        // The footer's PK button opens the choice of live anchors.
        room.findViewById(com.galmeto.liverroom.R.id.ivPk).performClick();
        until(app, () -> app.texts().contains("对手主播"));

        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("ID:" + rival.uid));
        assertFalse(shown.toString(), shown.contains("忙碌主播"));
        assertFalse(shown.toString(), shown.contains("另一主播"));
        // The anchor's own ID shows once, in the room's header, not in the list.
        assertEquals(shown.toString(), 1, shown.stream().filter(("ID:" + me.uid)::equals).count());

        View name = null;
        for (View root : app.roots()) if (ProfileSteps.find(root, "对手主播") != null) name = ProfileSteps.find(root, "对手主播");
        View row = (View) name.getParent().getParent().getParent();
        row.findViewById(com.galmeto.liverroom.R.id.btnStartPK).performClick();
        until(app, () -> pks.current(rival.uid) != null && app.texts().contains("等待对方接受PK邀请"));

        assertTrue(room.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f.isAdded()
                && f.getChildFragmentManager().getFragments().stream().anyMatch(c -> c instanceof PKSelectDialogFragment)));
        PkHandlers.Pk pk = pks.current(rival.uid);
        assertNotNull(pk);
        assertEquals(me.uid, pk.suid);
        assertTrue(app.texts().toString(), app.texts().contains("ID:" + rival.uid));
        List<JSONObject> heard = c2c(rival, me);
        assertEquals(1, heard.size());
        assertEquals(90003, heard.get(0).getInt("userAction"));
        JSONObject param = new JSONObject(heard.get(0).getString("param"));
        assertEquals(String.valueOf(pk.id), param.getString("pk_id"));
        assertEquals(String.valueOf(me.uid), param.getString("suid"));
        app.backend.stop();
    }
}
