/*
 * The test plays a big-gift video through Robolectric's MediaPlayer shadow, which needs media info
 * registered for the URI before any player opens it. It starts a room on the backend and enters
 * it, then builds the gift as an IM text message: a JSON object whose actionParam field holds the
 * gift JSON as a string. That message is delivered to the room's IM group through TIMLoopback. A
 * status listener on the TranspVideoPlayer records every play state it reports. The test waits for
 * completion and then checks muting and the progress saved on release on the same player.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fenrinor.player.PlayerStatusListener;
import com.fenrinor.player.utils.PalyerUtil;
import com.fenrinor.player.video.transparent.TranspVideoPlayer;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Json;
import backend.LiveHandlers;
import backend.Users;

/**
 * A big gift with an mp4 animation plays in the transparent video player through the platform MediaPlayer
 * (prepared on start, then played to its end), and its end hides the video.
 */
@RunWith(RobolectricTestRunner.class)
public class BigGiftVideoTest {

    @Test
    public void anMp4GiftPlaysToItsEndAndLeaves() throws Exception {
        String video = "file:///sdcard/gift/car.mp4";
        // The shadow is told the clip lasts 3000 ms and takes 200 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 200));
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "跳舞主播";
        // Starting the room on the backend gives the IM group id the gift is later delivered to.
        LiveHandlers.Room room = LiveHandlers.of(app.backend).start(anchor.uid, "跳舞", "");
        Activity screen = RoomSteps.enter(app, anchor.uid, "跳舞主播");
        Users.User fan = app.backend.users.create();
        fan.nickname = "大粉丝";

        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", "3");
        gift.put("name", "跑车");
        gift.put("cid", "2");
        gift.put("giftAmount", 1);
        gift.put("price", 1000);
        gift.put("uid", String.valueOf(fan.uid));
        gift.put("userName", fan.nickname);
        gift.put("otherUid", String.valueOf(anchor.uid));
        gift.put("otherName", anchor.nickname);
        gift.put("coinType", "0");
        // The svga field is empty and animation holds the mp4 address.
        gift.put("svga", "");
        gift.put("animation", video);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("userAction", 257);
        msg.put("uid", String.valueOf(fan.uid));
        msg.put("userId", String.valueOf(fan.uid));
        msg.put("nickName", fan.nickname);
        msg.put("msg", "送出 1 个 跑车");
        // The gift map is written to a JSON string and nested as a string value, so the outer text
        // holds JSON within JSON.
        msg.put("actionParam", Json.write(gift));
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(Json.write(msg));
        m.addElement(text);
        TranspVideoPlayer player = screen.findViewById(R.id.bigGiftVideo);
        final List<Integer> seen = new ArrayList<>();
        player.registerStatusListener(new PlayerStatusListener() {
            public void onPlayModeChanged(int mode) {}
            public void onPlayStateChanged(int st) { seen.add(st); }
        }, true);
        // Delivered into the room's group as sent by the fan, the way another viewer's gift would
        // arrive.
        TIMLoopback.deliverToGroup(room.groupId, String.valueOf(fan.uid), m);

        until(app, player::isCompleted);
        // The listener must have seen exactly these four states, in this order, with none
        // repeated.
        assertEquals(Arrays.asList(1, 2, 3, 10), seen);
        assertEquals(video, String.valueOf(player.getSourceUri()));
        assertEquals(View.GONE, player.getVisibility());
        // Muting silences the player and unmuting gives back the volume it had.
        player.setVolume(0.8f);
        player.setMuted(true);
        assertEquals(0f, player.getVolume(), 0f);
        player.setMuted(false);
        // The delta of 0 means unmuting must restore exactly the 0.8 set before muting.
        assertEquals(0.8f, player.getVolume(), 0f);
        // Released while it plays, the player keeps the position it stood at.
        player.setDataSource(Uri.parse(video), null, false);
        player.start();
        // One second on the main looper is well past the 200 ms preparation, so playback has begun
        // and its position has moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.isPlaying());
        player.release();
        // The saved progress is keyed by the URI's path, here "/sdcard/gift/car.mp4", and must be
        // above zero.
        assertTrue(PalyerUtil.getSavedProgress(screen, Uri.parse(video).getPath()) > 0);
        app.backend.stop();
    }
}
