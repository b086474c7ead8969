/*
 * Checks that a launch asks the backend for a patch for this app and version, downloads it and
 * hands the file to Tinker. The test publishes a patch, launches the app and polls until Tinker
 * has received something. It then checks the recorded patch query, the file's path and bytes, and
 * the download statistic.
 */
package com.talbevia.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.BackgroundHandlers;

/** Hotfix: a start asks the patch service for a patch of this version, downloads it and hands it to Tinker. */
@RunWith(RobolectricTestRunner.class)
public class HotfixTest {

    @Test
    public void aStartFetchesThePatchOfItsVersionAndHandsItToTinker() throws Exception {
        AppDriver app = new AppDriver();
        BackgroundHandlers services = BackgroundHandlers.of(app.backend);
        byte[] patch = "patch of version 1".getBytes(StandardCharsets.UTF_8);
        // publishPatch returns the patch's md5, which the test uses twice: in the file name the
        // app must save under, and in the download statistic.
        String md5 = services.publishPatch("126", 1, patch);

        app.launch();
        Tinker tinker = Tinker.with(RuntimeEnvironment.getApplication());
        // Tinker is fetched after launch and polled until its received list fills. The list only
        // holds the path handed to it, so the download must already be complete.
        ProfileSteps.until(app, () -> !tinker.getReceivedPatches().isEmpty());

        Map<String, String> check = services.patchChecks.get(0);
        assertEquals("126", check.get("app"));
        assertEquals("1", check.get("version"));
        List<String> received = tinker.getReceivedPatches();
        assertEquals(1, received.size());
        File file = new File(received.get(0));
        // The patch is expected in the app's cache directory under kd-tinker, named by its md5
        // with an .apk suffix. A different directory or name fails here, even when the bytes
        // match.
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "kd-tinker/" + md5 + ".apk"), file);
        assertArrayEquals(patch, Files.readAllBytes(file.toPath()));
        assertEquals("download", services.patchStatistics.get(0).get("category"));
        assertEquals(md5, services.patchStatistics.get(0).get("md5"));
    }
}
