/*
 * Update tests fill the backend's latestVersion map (code, update_type, url) before the app asks
 * for it, so each case is chosen just by those fields. The url points at the backend's own
 * download path, and the downloaded package is expected in the app cache as update_<code>.apk. The
 * first test takes the launcher path, the second the launcher path with the default version, and
 * the third goes through the settings screen reached with SettingsTest.toSettings. The installer
 * hand-off is read back as a started intent: from Robolectric's started-activity record in the
 * first test, and from the driver's unanswered list in the third.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A newer version offered by the server shows the update dialog, downloads with progress and hands the
 * package to the system installer; an equal version shows no dialog; the settings' own check also offers the
 * updates the login screen leaves out (type 3), whose download goes to the installer, and says when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void aNewerForcedVersionDownloadsWithProgressAndIsHandedToTheInstaller() throws Exception {
        AppDriver app = new AppDriver();
        // Code 2 with update_type 1 is the forced case, as the check for no "以后再说" button below
        // shows.
        app.backend.latestVersion.put("code", "2");
        app.backend.latestVersion.put("update_type", "1");
        app.backend.latestVersion.put("url", app.backend.baseUrl() + "download/app.apk?code=2");
        app.launch();
        app.settle(300);
        app.tap("同意");
        app.settle(1500);
        // The dialog text carries the offered code, here 2, inside the parentheses.
        assertTrue(app.texts().toString(), app.texts().contains("发现新版本（2），是否立即更新？"));
        assertFalse("a forced update cannot be put off", app.texts().contains("以后再说"));

        app.tap("立即更新");
        app.settle(1500);
        assertTrue(app.texts().toString(), app.texts().contains("下载完成"));
        assertTrue(app.texts().toString(), app.texts().contains("100%"));
        // The file name is built from the offered code, so code 2 gives update_2.apk.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update_2.apk");
        assertTrue(apk.length() > 0);

        app.tap("安装");
        // Tapping 安装 starts an activity, and Robolectric records its intent for the checks that
        // follow.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package goes out as a content URI from the app's own file provider, not as a plain
        // file path.
        assertEquals("com.talbevia.live.fileProvider", install.getData().getAuthority());
        app.backend.stop();
    }

    @Test
    public void theSameVersionShowsNoDialog() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.settle(300);
        app.tap("同意");
        app.settle(1500);
        // With the backend's default version the launcher path raises no update dialog.
        assertFalse(app.texts().toString(), app.texts().contains("立即更新"));
        app.backend.stop();
    }

    @Test
    public void settingsCheckOffersAnOptionalUpdateAndSaysWhenThereIsNone() throws Exception {
        AppDriver app = new AppDriver();
        SettingsTest.toSettings(app);
        // These fields are set after reaching settings, so only the settings check sees code 2 and
        // type 3.
        app.backend.latestVersion.put("code", "2");
        app.backend.latestVersion.put("update_type", "3");
        app.tap("检查更新");
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("发现新版本（2），是否立即更新？"));
        app.tap("以后再说");
        app.settle(300);
        assertFalse(app.texts().toString(), app.texts().contains("立即更新"));

        // taken up: the download closes its dialog and the installer is given the package
        app.backend.latestVersion.put("url", app.backend.baseUrl() + "download/app.apk?code=2");
        app.tap("检查更新");
        app.settle(1000);
        app.tap("立即更新");
        app.settle(1500);
        // For type 3 no 下载完成 dialog stays open after the download.
        assertFalse(app.texts().toString(), app.texts().contains("下载完成"));
        // The last intent the driver recorded as unanswered is the one sent to the installer.
        Intent install = app.unanswered.get(app.unanswered.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "update_2.apk").length() > 0);

        // Code 1 is not newer, so the check answers with a toast and no dialog.
        app.backend.latestVersion.put("code", "1");
        app.tap("检查更新");
        app.settle(1000);
        assertEquals("当前已是最新版本", app.lastToast());
        assertFalse(app.texts().toString(), app.texts().contains("立即更新"));
        app.backend.stop();
    }
}
