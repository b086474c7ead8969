/*
 * Drives the moments feature end to end against the in-process backend. One test publishes through
 * the UI as a signer and checks the backend's stored moment. It then switches the app's session
 * between users with logIn to comment and like as another user, and to read the author's notice. A
 * second test checks that a non-signer gets no publish button. A third posts moments straight to
 * the backend, shares them, and reports from both the topic row and the single-moment page.
 * Helpers find a row's control by the text the row shows, build the logged-in state, and write a
 * real JPEG to pick.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talbevia.live.ProfileSteps.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.bean.TopicBean;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.MomentSingleActivity;
import com.quararen.moment.dynamic.TopicDetailsActivity;
import com.quararen.prouter.PRouter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.MomentHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * A signer publishes a moment with text, a picture and a topic from the "动态" tab; it shows in
 * their feed and in the topic's page, where another user comments on it and likes it; the author gets
 * the comment as an interaction notice that opens the moment.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    @Test
    public void aSignersMomentShowsInFeedAndTopicAndGetsCommentsAndLikes() throws Exception {
        AppDriver app = new AppDriver();
        // true marks the user as a signer before launch; the publish button the next steps use
        // depends on it.
        Users.User signer = startLoggedIn(app, true);
        app.tap("更多");
        app.tap("动态");
        app.settle(500);

        app.tap("发布动态");
        app.settle(800);
        Activity publish = app.top();
        app.type("分享新鲜事…", "周末去爬山");
        app.tap("#旅行#");
        app.tap("添加图片");
        // Robolectric records the pick intent instead of opening a gallery. The test answers it
        // with a file URI, as if the picture had been chosen.
        Intent pick = shadowOf(publish.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(publish))));
        app.settle(1500);
        app.tap("发布");
        app.settle(3000);

        MomentHandlers moments = MomentHandlers.of(app.backend);
        // Exactly one stored moment shows that one publish tap posted once.
        assertEquals(1, moments.moments.size());
        MomentHandlers.Moment moment = moments.moments.values().iterator().next();
        assertEquals(signer.uid, moment.uid);
        // The publish screen sends "1" here for a moment with a picture. The other tests post 0
        // for text and 2 for video.
        assertEquals("1", moment.mineType);
        assertEquals(1, moment.pictures.size());
        assertEquals("3", moment.topicId);
        // A row shows the content followed by its topic tag.
        assertTrue(app.texts().toString(), app.texts().contains("周末去爬山 #旅行#"));

        TopicBean travel = new TopicBean();
        travel.setId("3");
        travel.setContent("旅行");
        TopicDetailsActivity.Companion.launch(RuntimeEnvironment.getApplication(), travel);
        app.settle(1500);
        assertTrue(app.texts().toString(), app.texts().contains("周末去爬山 #旅行#"));

        // Another user opens the topic, comments on the moment and likes it.
        Users.User other = app.backend.users.create();
        // logIn swaps the app's stored credentials without a relaunch, so the screens opened next
        // act as the other user.
        logIn(app, other);
        TopicDetailsActivity.Companion.launch(RuntimeEnvironment.getApplication(), travel);
        app.settle(1500);
        Activity topic = app.top();
        topic.findViewById(R.id.tvComment).performClick();
        app.settle(1000);
        app.type("说点什么…", "风景真好");
        app.tap("发送");
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("风景真好"));
        assertTrue(app.texts().contains("共1条评论"));
        // The backend's count confirms that the comment was posted, not only shown.
        assertEquals(1, moments.commentCount(moment.id));
        // Closes the comment sheet so the topic row's like button can be tapped.
        app.tap("取消");
        app.settle(500);

        TextView like = topic.findViewById(R.id.tvLike);
        like.performClick();
        app.settle(1000);
        assertTrue(moment.likes.contains(other.uid));
        // One like shows as "1" and selects the button; the comment label on the row also reads 1.
        assertEquals("1", like.getText().toString());
        assertTrue(like.isSelected());
        assertEquals("1", ((TextView) topic.findViewById(R.id.tvComment)).getText().toString());

        // The author gets the comment as an interaction notice, which opens the moment with its comments.
        logIn(app, signer);
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/Moment/MomentMsgActivity");
        app.settle(1500);
        assertTrue(app.texts().toString(), app.texts().contains("风景真好"));
        app.tap("风景真好");
        app.settle(2000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof MomentSingleActivity);
        assertTrue(app.texts().toString(), app.texts().contains("周末去爬山 #旅行#"));
        androidx.recyclerview.widget.RecyclerView comments = app.top().findViewById(R.id.rcvComment);
        // Scrolls to the last comment so its row is laid out before the texts are read again.
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        app.settle(500);
        assertTrue(app.texts().toString(), app.texts().contains("风景真好"));
        app.backend.stop();
    }

    @Test
    public void onlyASignerOrLeaderGetsThePublishButton() throws Exception {
        AppDriver app = new AppDriver();
        startLoggedIn(app, false);
        app.tap("更多");
        app.settle(500);
        // Without the signer flag, the More page shows no publish button.
        assertFalse(app.texts().toString(), app.texts().contains("发布动态"));
        app.backend.stop();
    }

    /**
     * A moment is shared from the feed's sheet to WeChat and from the topic page's to Moments; another
     * user's moment is reported from the topic page and from its own page, each with the reason tapped.
     */
    @Test
    public void aMomentIsSharedFromTheSheetAndReportedWithAReason() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.backend.users.create();
        Users.User other = app.backend.users.create();
        // Both moments are posted before the app starts; me's gets id 1 and other's gets id 2,
        // which the share links and moments.get(2) rely on. Both show under the 日常 topic.
        RoomSteps.postMoment(app, me, "今天也要开心");
        RoomSteps.postMoment(app, other, "开播啦，来聊天");
        app.startLoggedIn(me);
        app.tap("更多");
        app.tap("动态");
        until(app, () -> app.texts().contains("今天也要开心 #日常#"));
        tapIn(row(app, "今天也要开心 #日常#", R.id.tvShare), null);
        app.settle(500);
        app.tap("微信");
        app.settle(500);

        TopicBean daily = new TopicBean();
        daily.setId("1");
        daily.setContent("日常");
        TopicDetailsActivity.Companion.launch(RuntimeEnvironment.getApplication(), daily);
        until(app, () -> app.texts().contains("开播啦，来聊天 #日常#"));
        MomentHandlers moments = MomentHandlers.of(app.backend);
        // The moments map is keyed by moment id, so 2 is the other user's moment.
        MomentHandlers.Moment theirs = moments.moments.get(2);
        tapIn(row(app, "开播啦，来聊天 #日常#", R.id.tvShare), null);
        app.settle(500);
        app.tap("朋友圈");
        app.settle(500);
        // The feed share of moment 1 went to Wechat first, then the topic-page share of moment 2
        // went to Wechat_Circle; each link carries its singleid.
        List<String> shares = ShareTest.shares();
        assertTrue(shares.toString(), shares.size() == 2 && shares.get(0).startsWith("share Wechat \"")
                && shares.get(0).contains("/shareDynamics?singleid=1&") && shares.get(1).startsWith("share Wechat_Circle \"")
                && shares.get(1).contains("/shareDynamics?singleid=2&"));

        tapIn(row(app, "开播啦，来聊天 #日常#", R.id.flMore), "更多");
        app.settle(500);
        app.tap("举报");
        app.settle(500);
        app.tap("广告骚扰");
        until(app, () -> !theirs.reports.isEmpty());
        // Each report is stored as "uid:reason".
        assertEquals(List.of(me.uid + ":广告骚扰"), theirs.reports);
        app.tap("取消");

        // Opens the single-moment page for id 2 through ARouter, reusing the same moment so its
        // report list grows to two.
        ProfileSteps.open(app, ARouter.getInstance().build("/Moment/MomentSingleActivity").withString("momentId", "2"));
        until(app, () -> app.texts().contains("开播啦，来聊天 #日常#"));
        tapIn(row(app, "开播啦，来聊天 #日常#", R.id.flMore), "更多");
        app.settle(500);
        app.tap("举报");
        app.settle(500);
        app.tap("其他");
        until(app, () -> theirs.reports.size() == 2);
        assertEquals(me.uid + ":其他", theirs.reports.get(1));
        app.backend.stop();
    }

    /** The view of the given id in the shown moment row that holds the given text. */
    private static View row(AppDriver app, String text, int id) {
        // Searches every root and keeps the last match. It then climbs parents until an ancestor
        // contains the id, so it returns the control in that row. If no root shows the text, v
        // stays null and the climb throws a NullPointerException.
        View v = null;
        for (View root : app.roots()) {
            View found = ProfileSteps.find(root, text);
            if (found != null) v = found;
        }
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Taps the view (or the word it shows), as a finger does. */
    private static void tapIn(View v, String word) {
        // A non-null word must be shown inside the view before it is clicked; null just clicks.
        if (word != null) assertTrue(ProfileSteps.find(v, word) != null);
        v.performClick();
    }

    /** As AppDriver.startLoggedIn, with the user signed (or not) as an anchor before the app starts. */
    static Users.User startLoggedIn(AppDriver app, boolean signer) throws Exception {
        Users.User u = app.backend.users.create();
        // The signer flag is set on the backend profile before launch, so the app's start-up load
        // reads it.
        ProfileHandlers.of(app.backend).profile(u.uid).signer = signer;
        logIn(app, u);
        app.launch();
        app.settle(300);
        // Agrees to the first-launch dialog, then gives the main screen time to load.
        app.tap("同意");
        app.settle(3000);
        return u;
    }

    /** Keeps the given user's session as the app does after a login. */
    static void logIn(AppDriver app, Users.User u) {
        // Makes a new backend session and mirrors its uid, token and sig into UserInfoManager, so
        // the app's next requests use them. Medals are set to an empty object rather than left
        // null.
        app.backend.users.newSession(u);
        com.galmeto.base.bean.LoginModel login = new com.galmeto.base.bean.LoginModel();
        login.setUid(u.uid);
        login.setToken(u.token);
        login.setSig(u.sig);
        com.galmeto.base.bean.UserInfo info = new com.galmeto.base.bean.UserInfo();
        info.setUid(String.valueOf(u.uid));
        info.setNickname(u.nickname);
        info.setMedals(new com.galmeto.base.bean.UserInfo.MedalsBean());
        com.galmeto.base.helper.UserInfoManager.INSTANCE.updateLoginModel(login);
        com.galmeto.base.helper.UserInfoManager.INSTANCE.updateUserInfo(info);
    }

    static File picture(Activity activity) throws Exception {
        // Writes a 640x480 bitmap as a quality-90 JPEG into the cache dir, so the publish screen
        // gets a readable picture file.
        File file = new File(activity.getCacheDir(), "mountain.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
