/*
 * Publishes the user's own video moment and then another user's comment on it, both by multipart
 * posts straight to the backend. It opens the interaction-notice screen by its router path and
 * taps the comment. It checks that the video page shows the moment's text and plays the video URL
 * the backend stored.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrinor.player.video.LifecycleVideoView;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.MomentVideoSingleActivity;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.MomentHandlers;
import backend.Users;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A comment on the user's video moment comes as an interaction notice that opens the video
 * page, which plays the moment's video.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentVideoTest {

    @Test
    public void aVideoMomentsNoticeOpensTheVideoPageAndPlaysIt() throws Exception {
        AppDriver app = new AppDriver();
        Users.User author = app.startLoggedIn();
        // mine_type 2 with a video[] file part makes a video moment. The part is four bytes typed
        // video/mp4.
        post(app, "v5/qiyu500/pubMoment", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(author.uid)).addFormDataPart("token", author.token)
                .addFormDataPart("mine_type", "2").addFormDataPart("content", "海边日落")
                .addFormDataPart("video[]", "sunset.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 24}))
                .build());
        MomentHandlers.Moment moment = MomentHandlers.of(app.backend).moments.values().iterator().next();
        Users.User other = app.backend.users.create();
        // The commenter needs a session before its token can be sent.
        app.backend.users.newSession(other);
        // authid carries the moment's id, which ties the comment to the author's moment and
        // produces the author's notice.
        post(app, "q100/comment", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(other.uid)).addFormDataPart("token", other.token)
                .addFormDataPart("authid", String.valueOf(moment.id)).addFormDataPart("content", "太美了")
                .build());

        // The notice screen is opened by route path, not by a tap.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/Moment/MomentMsgActivity");
        app.settle(1500);
        app.tap("太美了");
        app.settle(2000);

        assertTrue(String.valueOf(app.top()), app.top() instanceof MomentVideoSingleActivity);
        assertTrue(app.texts().toString(), app.texts().contains("海边日落"));
        LifecycleVideoView player = app.top().findViewById(R.id.mVideoPlayer);
        // moment.video is the URL the backend stored on upload; the player's source must be
        // exactly that string.
        assertEquals(moment.video, String.valueOf(player.getSourceUri()));
        assertTrue(player.isPlaying());
        app.backend.stop();
    }

    /**
     * Uses a new OkHttpClient per call. try-with-resources closes the response, and any status
     * other than 200 fails the test.
     */
    private static void post(AppDriver app, String path, RequestBody body) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(app.backend.baseUrl() + path).post(body).build()).execute()) {
            assertEquals(200, r.code());
        }
    }
}
