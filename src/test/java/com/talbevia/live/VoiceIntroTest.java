/*
 * Walks a verified user through recording a voice introduction and seeing it published. The
 * backend profile is marked with authStatus "4", the edit screen opens, and its record button
 * leads to VoiceRecordActivity, whose timer runs on the main looper's clock and is advanced by
 * hand. Publishing finishes the recorder with a file path in its result intent. The test fills
 * that file with known bytes and hands the result to the edit screen, which uploads it. The upload
 * must reach the backend byte for byte, with a duration of at least 4 seconds. After approval, a
 * second user's session opens the first user's home page and must see that duration.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.voice.VoiceRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.AnchorHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * A verified user records a voice introduction (at least 3 seconds), it is uploaded and
 * waits for review; once passed, others see it on the user's home page.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceIntroTest {

    @Test
    public void recordAVoiceIntroThatOthersHearOnceReviewed() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileHandlers profiles = ProfileHandlers.of(app.backend);
        // Set before the user info is loaded, so the loaded info already carries the status.
        profiles.profile(me.uid).authStatus = "4";
        ProfileSteps.loadUserInfo(app);
        Activity edit = open(app, ARouter.getInstance().build("/userCenter/UserInfoEditActivity"));

        ProfileSteps.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press(app, "+ 录制语音介绍");
        until(app, () -> app.top() instanceof VoiceRecordActivity);
        Activity recorder = app.top();
        app.settle(500);
        assertTrue(app.texts().toString(), app.texts().contains("点击录制"));

        // The recording runs on the app's clock: one second, then three more.
        recorder.findViewById(R.id.ivStart).performClick();
        // idleFor moves Robolectric's main looper clock forward and runs whatever it posted that
        // falls due. 1100 ms rather than 1000 leaves the one-second tick clearly due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        recorder.findViewById(R.id.ivStart).performClick();
        // A stop at about 1.1 s is refused with this toast, and the recording keeps running.
        assertEquals("录制时间不能少于3秒", app.lastToast());
        // 3000 ms more makes about 4.1 s in all, past the 3-second minimum, so the next click
        // stops the recording.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        recorder.findViewById(R.id.ivStart).performClick();
        app.settle(300);
        assertTrue(app.texts().toString(), app.texts().contains("试听"));

        recorder.findViewById(R.id.ivPub).performClick();
        app.settle(300);
        assertTrue(recorder.isFinishing());
        String path = shadowOf(recorder).getResultIntent().getStringExtra("path");
        // What the microphone recorded into the file.
        byte[] sound = new byte[4096];
        for (int i = 0; i < sound.length; i++) sound[i] = (byte) (i * 31);
        Files.write(new File(path).toPath(), sound);
        // The bytes must be in the file before the result is delivered, because the edit screen
        // uploads from that path.
        ProfileSteps.deliverResult(recorder, edit);
        until(app, () -> !profiles.profile(me.uid).pendingVoice.isEmpty());
        until(app, () -> "提交成功，运营人员正在加紧审核".equals(app.lastToast()));
        assertEquals("提交成功，运营人员正在加紧审核", app.lastToast());
        String voice = profiles.profile(me.uid).pendingVoice;
        // Backend files are keyed by the text after the last '/' of the pending voice URL.
        assertArrayEquals(sound, profiles.files.get(voice.substring(voice.lastIndexOf('/') + 1)));
        String seconds = profiles.profile(me.uid).pendingVoiceTime;
        // Only a lower bound is checked, since the second count depends on how the ticks fall.
        assertTrue(seconds, Integer.parseInt(seconds) >= 4);
        assertTrue(app.texts().toString(), app.texts().contains("审核中"));
        // The edit screen puts "”" after the seconds; the home page below uses two apostrophes
        // instead.
        assertEquals(seconds + "”", ((TextView) edit.findViewById(R.id.tvTime)).getText().toString());

        // Before the review others hear nothing; after it, the home page plays it.
        Users.User other = app.backend.users.create();
        // The public voice stays empty until approveVoice is called.
        assertEquals("", profiles.profile(me.uid).voice);
        profiles.approveVoice(me.uid);
        // The other user gets a backend session, and its uid, token and sig go into the app's
        // login model, so the home page is requested as that user.
        app.backend.users.newSession(other);
        com.galmeto.base.bean.LoginModel login = new com.galmeto.base.bean.LoginModel();
        login.setUid(other.uid);
        login.setToken(other.token);
        login.setSig(other.sig);
        com.galmeto.base.helper.UserInfoManager.INSTANCE.updateLoginModel(login);
        open(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", me.uid));
        until(app, () -> app.texts().contains(seconds + "''"));
        assertTrue(app.texts().toString(), app.texts().contains(seconds + "''"));
        app.backend.stop();
    }
}
