/*
 * Drives the profile edit screen against the in-process backend with the user's nickname edit
 * count set to zero. A save that renames is refused with a toast, and the screen stays open. A
 * second save, which restores the old nickname and changes only the signature, succeeds and closes
 * the screen.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ProfileHandlers;
import backend.Users;

/**
 * The limits the profile edit rests on: a user whose nickname changes are used up can't rename,
 * while other edits still go through.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void noRenameOnceTheNicknameChangesAreUsedUp() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.nickname = "老名字";
        ProfileHandlers.Profile profile = ProfileHandlers.of(app.backend).profile(me.uid);
        profile.nicknameEdits = 0;
        ProfileSteps.loadUserInfo(app);
        Activity edit = open(app, ARouter.getInstance().build("/userCenter/UserInfoEditActivity"));
        app.settle(500);

        app.type("昵称", "新名字");
        app.tap("保存");
        app.settle(500);
        assertEquals("昵称修改次数已达上限，如需修改请联系客服", app.lastToast());
        assertEquals("老名字", me.nickname);
        assertFalse(edit.isFinishing());

        // Typing the old nickname back means the save carries no rename, so only the signature
        // change is checked against the limits.
        app.type("昵称", "老名字");
        app.type("个性签名", "每天直播到十点");
        app.tap("保存");
        until(app, () -> edit.isFinishing());
        assertEquals("修改成功", app.lastToast());
        assertEquals("每天直播到十点", profile.sign);
        assertEquals("老名字", me.nickname);
        app.backend.stop();
    }
}
