/*
 * Checks the app's reports to the log collector: after a launch with a saved login, a launch
 * report carrying the uid and the app's ids. A thread's uncaught exception then becomes a crash
 * event with the same uid.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackgroundHandlers;
import backend.Users;

/**
 * Logs: a start with a saved login reports the launch to the log collector, and a crash is written to the
 * crash log and uploaded there.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void aStartReportsTheLaunchAndACrashIsUploaded() throws Exception {
        AppDriver app = new AppDriver();
        BackgroundHandlers services = BackgroundHandlers.of(app.backend);
        Users.User u = app.startLoggedIn();
        // The launch report is sent in the background, so the test polls until the first one
        // arrives.
        ProfileSteps.until(app, () -> !services.launchReports.isEmpty());

        Map<String, String> launch = services.launchReports.get(0);
        assertEquals(String.valueOf(u.uid), launch.get("uid"));
        assertEquals("126", launch.get("project"));
        assertEquals("126", launch.get("app_id"));
        assertEquals("Android", launch.get("os_type"));

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("image cache full");
        }, "image-worker");
        worker.start();
        // join returns only after the thread has died, so the uncaught exception has been thrown
        // before the test starts waiting for the crash event.
        worker.join();
        ProfileSteps.until(app, () -> !services.events.isEmpty());

        Map<String, String> crash = services.events.get(0).fields;
        assertEquals("1", crash.get("event_code"));
        // The event tag joins the exception's class name and message with a colon. The thread's
        // name must appear in the brief.
        assertEquals("java.lang.IllegalStateException:image cache full", crash.get("event_tag"));
        assertEquals(String.valueOf(u.uid), crash.get("uid"));
        assertTrue(crash.get("event_brief"), crash.get("event_brief").contains("image-worker"));
    }
}
