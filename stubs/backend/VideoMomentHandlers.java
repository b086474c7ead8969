// Backend stand-in: the short-video endpoint of the moments (one video moment by its id), answered
// from the moments the server records (MomentHandlers).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoMomentHandlers {
    private VideoMomentHandlers() {
    }

    static void register(final BackendServer s) {
        // The video moment authid as a list of one; an unknown id or a moment without video gives an empty list.
        s.handle("q100/singleShortVideo", r -> {
            MomentHandlers.Moment m = MomentHandlers.of(s).moments.get(r.intParam("authid"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (m != null && m.status == 2 && !m.video.isEmpty()) out.add(json(s, m, s.users.byId(r.intParam("uid"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", out);
            return data;
        });
    }

    /** A video moment in the short-video shape (MomentVideo). */
    static Map<String, Object> json(BackendServer s, MomentHandlers.Moment m, Users.User viewer) {
        Users.User a = s.users.byId(m.uid);
        MomentHandlers h = MomentHandlers.of(s);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", String.valueOf(m.id));
        j.put("authid", String.valueOf(m.id));
        j.put("uid", String.valueOf(m.uid));
        j.put("nickname", a.nickname);
        j.put("avatar", a.avatar);
        j.put("content", m.content);
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("img", "");
        j.put("medals", medals);
        j.put("is_follow", viewer != null && AnchorHandlers.of(s).follows(viewer.uid, m.uid));
        j.put("is_star", viewer != null && m.likes.contains(viewer.uid));
        j.put("on_live", LiveHandlers.of(s).room(m.uid) != null);
        j.put("like_num", m.likes.size());
        j.put("share_num", m.shares);
        j.put("gift_num", m.gifts);
        j.put("comment_num", String.valueOf(h.commentCount(m.id)));
        j.put("video_path", m.video);
        j.put("path", m.video);
        j.put("cover", m.pictures.isEmpty() ? "" : m.pictures.get(0));
        return j;
    }
}
