/*
 * Posts a text moment for another user straight to the backend's publish endpoint, then logs in a
 * sender with 100 coins and opens the travel topic page. From the moment's row it opens the gift
 * panel and sends the 1-coin gift. It checks the result on both sides: the backend's coins, pearls
 * and gift count, and the row's gift label.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galmeto.base.bean.TopicBean;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.TopicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.MomentHandlers;
import backend.Users;

/**
 * Gifts out of a room: on another user's moment a user opens the gift panel (the /giftview/outRoomGiftDialog
 * provider), sees the gifts and the balance and sends one; the coins go to the author and the moment counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentGiftTest {

    @Test
    public void sendsAGiftOnAMoment() throws Exception {
        AppDriver app = new AppDriver();
        // The author is created before startLoggedIn, so the app logs in as me. publish later
        // gives the author a session of its own.
        Users.User author = app.backend.users.create();
        Users.User me = app.startLoggedIn();
        me.coins = 100;
        publish(app, author, "海边的日落");
        // publish stores the only moment, so the first value is it.
        MomentHandlers.Moment moment = MomentHandlers.of(app.backend).moments.values().iterator().next();

        // Id "3" is the topic_id that publish posts, so this topic page lists the moment.
        TopicBean travel = new TopicBean();
        travel.setId("3");
        travel.setContent("旅行");
        TopicDetailsActivity.Companion.launch(RuntimeEnvironment.getApplication(), travel);
        until(app, () -> app.texts().stream().anyMatch(t -> t.startsWith("海边的日落")));
        Activity topic = app.top();
        topic.findViewById(R.id.tvGift).performClick();
        // The panel has loaded once a gift name and the balance of 100 both show.
        until(app, () -> app.texts().contains("小心心") && app.texts().contains("100"));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("1金币", "跑车", "1000金币")));

        app.tap("小心心");
        app.tap("赠送");
        until(app, () -> moment.gifts == 1);
        // 100 coins minus the 1-coin 小心心 leaves 99, and the author gains 1 pearl.
        assertEquals(99, me.coins);
        assertEquals(1, author.pearls);
        // The label changes after the gift request returns, so the test waits for it;
        // contentEquals compares the CharSequence without copying it.
        until(app, () -> "1".contentEquals(((TextView) topic.findViewById(R.id.tvGift)).getText()));
        assertEquals("1", ((TextView) topic.findViewById(R.id.tvGift)).getText().toString());
        app.backend.stop();
    }

    /** The author publishes a text moment in the travel topic, as the app's publish screen posts it. */
    static void publish(AppDriver app, Users.User author, String content) throws Exception {
        app.backend.users.newSession(author);
        HttpURLConnection c = (HttpURLConnection) new URL(app.backend.baseUrl() + "v5/qiyu500/pubMoment").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token is URL-encoded into the form; topic_id=3 files the moment under travel, and
        // mine_type is 0 for a text moment.
        String form = "uid=" + author.uid + "&token=" + URLEncoder.encode(author.token, "UTF-8")
                + "&content=" + URLEncoder.encode(content, "UTF-8") + "&topic_id=3&mine_type=0";
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request. The stream is closed once the 200 is seen.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
