/*
 * Publishes a hotfix patch in the backend, then swaps the stored bytes so the download no longer
 * matches the MD5 announced for it. It launches the app, waits for its patch check, and asserts a
 * single check took place, no patch was received, no statistic was reported, and no file named
 * after the MD5 was left in the cache.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import backend.BackgroundHandlers;

/** Hotfix: a download that does not match the announced MD5 is dropped, neither installed nor counted. */
@RunWith(RobolectricTestRunner.class)
public class HotfixMd5Test {

    @Test
    public void aDownloadWithTheWrongMd5IsDropped() throws Exception {
        AppDriver app = new AppDriver();
        BackgroundHandlers services = BackgroundHandlers.of(app.backend);
        String md5 = services.publishPatch("126", 1, "patch of version 1".getBytes(StandardCharsets.UTF_8));
        // The announced MD5 stays that of the published bytes, so the download fails the check.
        services.patches.get("126:1").bytes = "damaged in transit".getBytes(StandardCharsets.UTF_8);

        app.launch();
        ProfileSteps.until(app, () -> !services.patchChecks.isEmpty());
        // Time for the download and its check to finish after the query is seen.
        app.settle(1500);

        assertEquals(1, services.patchChecks.size());
        assertTrue(Tinker.with(RuntimeEnvironment.getApplication()).getReceivedPatches().isEmpty());
        assertTrue(services.patchStatistics.isEmpty());
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "kd-tinker/" + md5 + ".apk").exists());
    }
}
