package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.MomentHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * Job 25: a signer publishes a moment with text, a picture and a topic from the "动态" tab; it shows in
 * their feed and in the topic's page, where another user comments on it and likes it; the author gets
 * the comment as an interaction notice that opens the moment.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    @Test
    public void aSignersMomentShowsInFeedAndTopicAndGetsCommentsAndLikes() throws Exception {
        AppDriver app = new AppDriver();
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
        Intent pick = shadowOf(publish.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(publish))));
        app.settle(1500);
        app.tap("发布");
        app.settle(3000);

        MomentHandlers moments = MomentHandlers.of(app.backend);
        assertEquals(1, moments.moments.size());
        MomentHandlers.Moment moment = moments.moments.values().iterator().next();
        assertEquals(signer.uid, moment.uid);
        assertEquals("1", moment.mineType);
        assertEquals(1, moment.pictures.size());
        assertEquals("3", moment.topicId);
        assertTrue(app.texts().toString(), app.texts().contains("周末去爬山 #旅行#"));

        TopicBean travel = new TopicBean();
        travel.setId("3");
        travel.setContent("旅行");
        TopicDetailsActivity.Companion.launch(RuntimeEnvironment.getApplication(), travel);
        app.settle(1500);
        assertTrue(app.texts().toString(), app.texts().contains("周末去爬山 #旅行#"));

        // Another user opens the topic, comments on the moment and likes it.
        Users.User other = app.backend.users.create();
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
        assertEquals(1, moments.commentCount(moment.id));
        app.tap("取消");
        app.settle(500);

        TextView like = topic.findViewById(R.id.tvLike);
        like.performClick();
        app.settle(1000);
        assertTrue(moment.likes.contains(other.uid));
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
        assertFalse(app.texts().toString(), app.texts().contains("发布动态"));
        app.backend.stop();
    }

    /** As AppDriver.startLoggedIn, with the user signed (or not) as an anchor before the app starts. */
    static Users.User startLoggedIn(AppDriver app, boolean signer) throws Exception {
        Users.User u = app.backend.users.create();
        ProfileHandlers.of(app.backend).profile(u.uid).signer = signer;
        logIn(app, u);
        app.launch();
        app.settle(300);
        app.tap("同意");
        app.settle(3000);
        return u;
    }

    /** Keeps the given user's session as the app does after a login. */
    static void logIn(AppDriver app, Users.User u) {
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
        File file = new File(activity.getCacheDir(), "mountain.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
