/*
 * Drives a viewer from a live room to the anchor's profile card and a follow made from it, with
 * the backend handlers as the source of truth. The anchor's nickname, signature and running live
 * are seeded on the backend before the room is entered. The test then clicks the header avatar and
 * waits with until for the signature to show. Last, it clicks the visible follow button and waits
 * for the backend to record the follow and for the header's tvFollow to hide.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmeto.commonroom.R;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.LiveHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * In a live room the viewer taps the anchor's avatar, the anchor's card opens with their profile, and
 * following them from the card follows them (the room header drops its follow button too).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUserCardTest {

    @Test
    public void anchorsCardShowsProfileAndFollows() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "唱歌的小鹿";
        // The signature exists only in the backend profile, so seeing it on the card shows that
        // the card fetched the anchor's profile.
        ProfileHandlers.of(app.backend).profile(anchor.uid).sign = "每晚九点见";
        LiveHandlers.of(app.backend).start(anchor.uid, "晚间歌会", "");
        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "唱歌的小鹿");

        room.findViewById(R.id.ivHeadImg).performClick();
        until(app, () -> app.texts().contains("每晚九点见"));
        System.out.println("card: " + app.texts());
        assertTrue(app.texts().contains("每晚九点见"));
        // Either the exact "ID:" label or any text holding the uid passes, so a different label
        // layout still counts.
        assertTrue(app.texts().contains("ID:" + anchor.uid) || app.texts().stream().anyMatch(t -> t.contains(String.valueOf(anchor.uid))));

        View follow = null;
        // The card may live in a window of its own, so every root is searched; if several shown
        // matches exist, the last one found is kept.
        for (View root : app.roots()) {
            View v = root.findViewById(R.id.btnFollow);
            if (v != null && v.isShown()) follow = v;
        }
        follow.performClick();
        until(app, () -> AnchorHandlers.of(app.backend).follows(me.uid, anchor.uid));
        assertTrue(AnchorHandlers.of(app.backend).follows(me.uid, anchor.uid));
        until(app, () -> !room.findViewById(R.id.tvFollow).isShown());
        assertFalse(room.findViewById(R.id.tvFollow).isShown());
    }
}
