package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.quararen.moment.dynamic.TopicDetailsActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.Users;

/**
 * Steps into live rooms as a viewer reaches them: from the "动态" tab, through the topic of the user's own
 * moment, to the live anchor's moment in that topic, whose avatar opens the room.
 */
final class RoomSteps {
    private RoomSteps() {
    }

    /** The user and the anchor have each posted in the topic 日常; the user opens it from their feed. */
    static void openTopic(AppDriver app, Users.User me, Users.User anchor) throws Exception {
        postMoment(app, me, "今天也要开心");
        postMoment(app, anchor, "开播啦，来聊天");
        app.tap("更多");
        app.tap("动态");
        for (View root : app.roots()) pull(root);
        until(app, () -> app.texts().contains("今天也要开心 #日常#"));
        TextView mine = (TextView) find(app, "今天也要开心 #日常#");
        Spanned text = (Spanned) mine.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(mine);
        until(app, () -> app.top() instanceof TopicDetailsActivity && app.texts().contains("开播啦，来聊天 #日常#"));
    }

    /** Taps the live anchor's avatar on their moment in the open topic page. */
    static void tapAnchorAvatar(AppDriver app) {
        View v = find(app, "开播啦，来聊天 #日常#");
        while (v.findViewById(com.quararen.moment.R.id.ivAvatar) == null) v = (View) v.getParent();
        v.findViewById(com.quararen.moment.R.id.ivAvatar).performClick();
    }

    /** Enters the live of an open room and waits for its header. */
    static ViewerLiveRoomActivity enter(AppDriver app, int anchorUid, String anchorName) throws Exception {
        ProfileSteps.loadUserInfo(app);
        Users.User me = app.backend.users.byId(com.galmeto.base.helper.UserInfoManager.INSTANCE.getUserId());
        openTopic(app, me, app.backend.users.byId(anchorUid));
        tapAnchorAvatar(app);
        until(app, () -> app.top() instanceof ViewerLiveRoomActivity && app.texts().contains(anchorName));
        return (ViewerLiveRoomActivity) app.top();
    }

    /** The given user publishes a text moment in the topic 日常 through the server, as the publish page words it. */
    static void postMoment(AppDriver app, Users.User u, String content) throws Exception {
        if (u.token == null || u.token.isEmpty()) app.backend.users.newSession(u);
        HttpURLConnection c = (HttpURLConnection) new URL(app.backend.baseUrl() + "v5/qiyu500/pubMoment").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("uid=" + u.uid + "&token=" + u.token + "&topic_id=1&content="
                    + URLEncoder.encode(content + " #日常#", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!reply.contains("authid")) throw new AssertionError(reply);
    }

    /** Pulls the shown feeds down, as the user does to see what was posted since they loaded. */
    private static void pull(View v) {
        if (!v.isShown()) return;
        if (v instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout) {
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) v).autoRefresh();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) pull(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    private static View find(AppDriver app, String text) {
        for (View root : app.roots()) {
            View v = find(root, text);
            if (v != null) return v;
        }
        throw new AssertionError("nothing shows \"" + text + "\"; shown: " + app.texts());
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown text field of the given id, or null. */
    static EditText field(AppDriver app, int id) {
        for (View root : app.roots()) {
            View v = root.findViewById(id);
            if (v instanceof EditText && v.isShown()) return (EditText) v;
        }
        return null;
    }
}
