/*
 * The first test opens the user's own home page by route, goes to the edit screen and changes the
 * nickname, birthday and avatar. It answers the gallery and crop intents itself with Robolectric's
 * receiveResult, then checks both the backend's stored values and the home page after it shows
 * again. The second test recreates the edit screen with the avatar's permission dialog open, to
 * check the dialog survives. picture writes the JPEG files both steps need.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.dialog.ImagePemissionDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.edit.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.ProfileHandlers;
import backend.Users;

/**
 * From their own home page a user edits the nickname, birthday and avatar (picked from the
 * gallery, cropped, uploaded); the home page then shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void editNicknameBirthdayAndAvatarThenTheHomePageShowsThem() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);
        // The home page route takes the uid, here the user's own.
        Activity home = open(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", me.uid));
        until(app, () -> app.texts().contains(me.nickname));

        app.tap("编辑资料");
        until(app, () -> app.top() instanceof UserInfoEditActivity);
        Activity edit = app.top();
        app.settle(1000);

        // A name with punctuation is refused before anything is sent.
        app.type("昵称", "小鹿!");
        app.tap("保存");
        app.settle(300);
        assertEquals("昵称只能使用字母数字中文", app.lastToast());

        app.type("昵称", "小鹿");
        // The birthday picker is confirmed without changes; its default date is stored as
        // 2000-01-01, checked below.
        edit.findViewById(com.galmeto.moudule.user.R.id.spinerBirthday).performClick();
        app.settle(300);
        app.tap("确定");
        app.settle(300);

        // The avatar: the gallery gives a picture, the crop screen writes the square it cut.
        ProfileSteps.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(com.galmeto.moudule.user.R.id.ivEditAvatar).performClick();
        Intent pick = shadowOf(edit.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = picture(edit, "gallery.jpg");
        // Answers the gallery intent with a file URI to a real JPEG, which makes the edit screen
        // start the crop.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(edit.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is read from the cache's mediapicker folder under the output URI's last
        // path segment, so a JPEG is put there before the result is delivered.
        File cropped = new File(edit.getCacheDir(), "mediapicker/" + output.getLastPathSegment());
        picture(edit, "cropped.jpg").renameTo(cropped);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        until(app, () -> !me.avatar.isEmpty());
        until(app, () -> "头像修改成功".equals(app.lastToast()));
        assertEquals("头像修改成功", app.lastToast());
        // The backend keeps uploads by file name, the part of the avatar URL after its last slash.
        byte[] stored = ProfileHandlers.of(app.backend).files.get(me.avatar.substring(me.avatar.lastIndexOf('/') + 1));
        // A JPEG starts with the bytes FF D8, so the upload was image data.
        assertTrue("an uploaded JPEG", stored != null && stored.length > 2 && (stored[0] & 0xff) == 0xFF && (stored[1] & 0xff) == 0xD8);

        app.tap("保存");
        app.settle(300);
        // Saving a new nickname first asks for confirmation, naming the changes left.
        assertTrue(app.texts().toString(), app.texts().contains("昵称修改机会还剩3次，请确认"));
        app.tap("确定");
        until(app, () -> edit.isFinishing());
        assertEquals("小鹿", me.nickname);
        assertEquals("2000-01-01", ProfileHandlers.of(app.backend).profile(me.uid).birthday);

        // Back on the home page, which reloads when it shows again.
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
        until(app, () -> app.texts().contains("小鹿"));
        assertTrue(app.texts().toString(), app.texts().contains("小鹿"));
        // A 2000-01-01 birthday shows as the sign Capricorn.
        assertTrue(app.texts().toString(), app.texts().contains("摩羯座"));
        assertEquals(me.avatar, UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        app.backend.stop();
    }

    /** Without camera and storage access the avatar opens the permission dialog, which outlives a rotation. */
    @Test
    public void thePermissionDialogOutlivesARotation() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);
        // No permissions are granted here, so the avatar tap opens the permission dialog.
        Activity edit = open(app, ARouter.getInstance().build("/userCenter/UserInfoEditActivity"));
        app.settle(1000);
        edit.findViewById(com.galmeto.moudule.user.R.id.ivEditAvatar).performClick();
        app.settle(300);
        ActivityController<? extends Activity> controller = app.controllers.get(edit);
        // recreate destroys and rebuilds the activity as a configuration change does;
        // controller.get then returns the new instance.
        controller.recreate();
        app.settle(300);
        FragmentActivity again = (FragmentActivity) controller.get();
        assertTrue(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ImagePemissionDialog));
        app.backend.stop();
    }

    /** A JPEG the size of a phone photo, in the app's cache. */
    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A 640×480 bitmap compressed at quality 90; an existing file of the same name is
        // overwritten.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
