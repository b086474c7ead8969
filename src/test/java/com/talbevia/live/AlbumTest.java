/*
 * Drives the app through AppDriver against the test backend, then checks what AlbumHandlers
 * recorded. The photo path answers the gallery pick with a generated JPEG, checks the stored
 * media, then reopens the album to see the photo listed and opened in the viewer. The video path
 * registers metadata and a frame for a small file, goes through preview, caption, topic picker and
 * publish, and then checks the stored type and content and the video viewer.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.imglist.album.AlbumActivity;
import com.galmeto.imglist.album.VideoPreViewActivity;
import com.galmeto.imglist.photo.PhotoWatchActivity;
import com.galmeto.imglist.video.SmallVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import backend.AlbumHandlers;
import backend.Users;

/**
 * From the "我的" tab a user adds a photo to the album and a video (with a topic) to the videos;
 * each shows in its list and opens in its viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void anAddedPhotoAndVideoShowInTheAlbumAndOpenInTheirViewers() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        // This handle is kept so the media the backend stored can be read after each upload.
        AlbumHandlers album = AlbumHandlers.of(app.backend);
        app.tap("我的");
        app.settle(500);

        // A photo, picked from the gallery.
        app.top().findViewById(com.galmeto.moudule.user.R.id.clPhoto).performClick();
        app.settle(1000);
        Activity photos = app.top();
        assertTrue(photos instanceof AlbumActivity);
        // Clicking tvDelete starts the pick; Robolectric records the ACTION_PICK intent rather
        // than opening a gallery.
        photos.findViewById(com.galmeto.imglist.R.id.tvDelete).performClick();
        // getNextStartedActivity removes the intent from the application's queue, so a later
        // AppDriver.settle will not try to start it or list it as unanswered.
        Intent pick = shadowOf(photos.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The generated file is handed back as the picked result, the way a gallery would return
        // it.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file(photos, "beach.jpg", true))));
        // The long settle gives the upload's background threads and main-looper callbacks time to
        // finish before the backend is checked.
        app.settle(3000);
        assertEquals(1, album.media.size());
        AlbumHandlers.Media photo = album.media.values().iterator().next();
        assertEquals(me.uid, photo.uid);
        // The backend stored the photo as type "1"; the video below is stored as "2".
        assertEquals("1", photo.type);
        // Opened again, the album lists the photo from the server and opens it in the viewer.
        photos.finish();
        app.settle(300);
        app.top().findViewById(com.galmeto.moudule.user.R.id.clPhoto).performClick();
        app.settle(1000);
        photos = app.top();
        RecyclerView grid = photos.findViewById(com.galmeto.imglist.R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle(1000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof PhotoWatchActivity);
        // "1/1" means the first of one photo, matching the single item in the grid.
        assertEquals("1/1", ((TextView) app.top().findViewById(com.galmeto.imglist.R.id.tvIndex)).getText().toString());
        // Both screens are finished so that top() falls back to the 我的 screen, which holds the
        // video entry.
        app.top().finish();
        photos.finish();
        app.settle(500);

        // A video: picked, previewed, then published from the publish dialog.
        app.top().findViewById(com.galmeto.moudule.user.R.id.clVideo).performClick();
        app.settle(1000);
        Activity videos = app.top();
        videos.findViewById(com.galmeto.imglist.R.id.tvDelete).performClick();
        Intent pickVideo = shadowOf(videos.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickVideo.getAction());
        // With picture set to false, the file holds only twelve fixed bytes; the metadata below is
        // registered against its path.
        File clip = file(videos, "clip.mp4", false);
        // The shadow retriever answers only with what is registered for a path, so a 15000
        // duration and the MIME type are set here before the pick is delivered.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        // A 360x640 frame is registered at time 3, so a frame can be read from the clip.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 3L, Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        shadowOf(videos).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        app.settle(1000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof VideoPreViewActivity);
        app.tap("下一步");
        app.settle(1000);
        // The caption field is found by its hint text, and setText fills it directly.
        app.type("说说你的视频…", "海边日落");
        // A topic from the topic picker.
        app.tap("添加话题");
        app.settle(1000);
        Activity topics = app.top();
        android.view.ViewGroup topicList = topics.findViewById(com.quararen.moment.R.id.llTopicList);
        // Every child whose text is #旅行# is clicked. If none matches, no topic is chosen and the
        // content check below fails.
        for (int i = 0; i < topicList.getChildCount(); i++) {
            if ("#旅行#".contentEquals(((TextView) topicList.getChildAt(i)).getText())) topicList.getChildAt(i).performClick();
        }
        topics.findViewById(com.quararen.moment.R.id.tvTopicConfirm).performClick();
        app.settle(300);
        // This comes after the confirm click, so the result passed from the topic screen to the
        // videos screen already holds the chosen topic.
        ProfileSteps.deliverResult(topics, videos);
        app.settle(500);
        app.tap("发布");
        app.settle(3000);
        // Two entries are now stored: the photo and the video.
        assertEquals(2, album.media.size());
        AlbumHandlers.Media video = album.media.get(2);
        assertEquals("2", video.type);
        // The caption and topic are joined with no separator: "海边日落" followed by "#旅行#".
        assertEquals("海边日落#旅行#", video.content);
        RecyclerView list = videos.findViewById(com.galmeto.imglist.R.id.recycler_view);
        // The videos screen lists one item even though the backend holds two entries.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle(1500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof SmallVideoActivity);
        assertTrue(app.texts().toString(), app.texts().contains("海边日落"));
        app.backend.stop();
    }

    /**
     * Writes a file into the activity's cache directory. When picture is true it is a 640x480 JPEG
     * at quality 90; otherwise it is the twelve bytes below.
     */
    private static File file(Activity activity, String name, boolean picture) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // try-with-resources closes the stream, so the file is fully written before the test hands
        // it to the app.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (picture) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            }
        }
        return file;
    }
}
