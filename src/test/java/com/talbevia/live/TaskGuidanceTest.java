/*
 * Checks that an anchor's first live opens the task guide dialog over the anchor room and that a
 * tap closes it. The dialog is found by searching the room's fragment managers recursively, so it
 * is found even when nested in another fragment. The test opens a first-live room through
 * FirstLiveNoticeTest.openFirstLiveRoom and checks that no guide shows yet. It types a password
 * without confirming it and starts the live. It then waits for the server room, a pushing stream
 * and a guide with a view.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galmeto.commonroom.dialog.TaskGuidanceDialog;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.Users;

/**
 * Task guidance: an anchor's first live opens the task guide over the anchor room; a tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskGuidanceTest {

    /** The task guide shown in the room, or null. */
    static TaskGuidanceDialog guide(Activity room) {
        // The room must be a FragmentActivity; any other Activity throws ClassCastException here.
        return find(((FragmentActivity) room).getSupportFragmentManager());
    }

    /**
     * Depth-first search: each fragment is checked, then its child manager, and the first match
     * wins; null if none is found.
     */
    private static TaskGuidanceDialog find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // isAdded skips a dialog that has been removed but is still listed, so a closed guide
            // reads as null.
            if (f instanceof TaskGuidanceDialog && f.isAdded()) return (TaskGuidanceDialog) f;
            TaskGuidanceDialog inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theFirstLiveShowsTheTaskGuideUntilTapped() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        // Only a user created on the backend is needed here; openFirstLiveRoom takes it from there
        // to the anchor room.
        Activity room = FirstLiveNoticeTest.openFirstLiveRoom(app, me);
        assertNull(guide(room));

        // A password typed but never confirmed leaves the live public.
        press(app, "私密直播");
        app.type("请输入6位房间密码", "123456");
        press(app, "开始直播");
        // The wait also needs the guide's view, since the tap below finds clRoot inside that view.
        until(app, () -> LiveHandlers.of(app.backend).room(me.uid) != null && !TXLivePusher.pushing().isEmpty()
                && guide(room) != null && guide(room).getView() != null);
        assertEquals("", LiveHandlers.of(app.backend).room(me.uid).secret);
        TaskGuidanceDialog shown = guide(room);
        assertNotNull(shown);

        // The tap goes to clRoot, the guide's root view, and not to a close button.
        shown.getView().findViewById(com.galmeto.commonroom.R.id.clRoot).performClick();
        until(app, () -> guide(room) == null);
        assertNull(guide(room));
        app.backend.stop();
    }
}
