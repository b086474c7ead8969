// Backend stand-in: the album endpoints of the app's REST server (photos and short videos a user
// uploads, their list by page, deleting them, and a video's viewer page: likes, follow state,
// shares, reports), answered from what the server records of each user's album.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;

public final class AlbumHandlers {
    private static final Map<BackendServer, AlbumHandlers> BY_SERVER = new WeakHashMap<>();

    /** A photo (type "1") or video (type "2") of an album; status "1" in review, "2" passed. */
    public static final class Media {
        public final int id;
        public final int uid;
        public final String type;
        public final String path;
        public final String cover;
        public final int seconds;
        public final String content;
        public final long time;
        public String status = "1";
        public int shares;
        public final Set<Integer> likes = new HashSet<>();
        public final List<String> reports = new ArrayList<>();

        Media(int id, int uid, String type, String path, String cover, int seconds, String content, long time) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.path = path;
            this.cover = cover;
            this.seconds = seconds;
            this.content = content;
            this.time = time;
        }
    }

    public final Map<Integer, Media> media = new LinkedHashMap<>();
    private final BackendServer s;
    private int nextId = 1;

    private AlbumHandlers(BackendServer s) {
        this.s = s;
    }

    public static AlbumHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    static void register(final BackendServer s) {
        final AlbumHandlers h = new AlbumHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // Photos as photo[] parts; the answer lists the stored ones.
        s.handle("v4/qiyu480/addUserPhoto", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            if (r.files.isEmpty()) return fail(400, "请选择照片");
            List<Map<String, Object>> stored = new ArrayList<>();
            for (byte[] bytes : r.files.values()) {
                Media m = h.add(u, "1", h.store(r, u, bytes, ".jpg"), "", 0, "");
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("id", m.id);
                stored.add(one);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", stored);
            return data;
        });

        // A video and its cover as two video[] parts; with is_sync_moment 1 it is also posted as a moment.
        s.handle("v4/qiyu480/addUserVideo", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            List<byte[]> parts = new ArrayList<>(r.files.values());
            if (parts.isEmpty()) return fail(400, "请选择视频");
            String video = h.store(r, u, parts.get(0), ".mp4");
            String cover = parts.size() > 1 ? h.store(r, u, parts.get(1), ".jpg") : "";
            Media m = h.add(u, "2", video, cover, r.intParam("time"), r.param("content"));
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("id", m.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", one);
            return data;
        });

        // A page (from 1) of a user's photos or videos, newest first; others see only passed ones.
        s.handle("q100/listUserPhotoVideo", r -> {
            Users.User viewer = s.users.byToken(AppHandlers.token(r));
            int owner = r.intParam("uid");
            String type = r.param("type");
            List<Media> all = new ArrayList<>();
            for (Media m : h.media.values()) {
                if (m.uid != owner || !m.type.equals(type)) continue;
                if (!"2".equals(m.status) && (viewer == null || viewer.uid != owner)) continue;
                all.add(0, m);
            }
            int limit = Math.max(1, r.intParam("limit"));
            int page = Math.max(1, r.intParam("page"));
            int from = Math.min(all.size(), (page - 1) * limit);
            int to = Math.min(all.size(), from + limit);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Media m : all.subList(from, to)) out.add(h.json(m));
            return list(out, all.size(), to >= all.size() ? -1 : page + 1);
        });

        // Deletes the caller's items: on_list and pass_list hold ids (comma separated).
        s.handle("q100/delUserVideoPhoto", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            for (String id : (r.param("on_list") + "," + r.param("pass_list")).split(",")) {
                Media m = h.media.get(parse(id));
                if (m != null && m.uid == u.uid) h.media.remove(m.id);
            }
            return null;
        });

        // What the video page shows of a video and its author for the caller.
        s.handle("q100/enterVideo", r -> {
            Users.User viewer = s.users.byId(r.intParam("uid"));
            Media m = h.media.get(r.intParam("id"));
            if (m == null) return fail(400, "视频不存在");
            Users.User author = s.users.byId(m.uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", author.nickname);
            data.put("avatar", author.avatar);
            data.put("isFollowed", viewer != null && AnchorHandlers.of(s).follows(viewer.uid, m.uid) ? 1 : 0);
            data.put("isLiked", viewer != null && m.likes.contains(viewer.uid) ? 1 : 0);
            data.put("like_num", m.likes.size());
            data.put("share_num", m.shares);
            data.put("share", h.share(m, author));
            return data;
        });

        // status 1 likes, 2 takes the like back.
        s.handle("q100/likeVideo", r -> {
            Users.User u = AppHandlers.self(s, r);
            Media m = h.media.get(r.intParam("id"));
            if (u == null || m == null) return fail(400, "视频不存在");
            int add = 0;
            if (r.intParam("status") == 1 && m.likes.add(u.uid)) add = 1;
            if (r.intParam("status") == 2 && m.likes.remove(u.uid)) add = -1;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("addHeat", String.valueOf(add));
            data.put("addcoin", 0);
            return data;
        });

        s.handle("q100/shareVideo", r -> {
            Media m = h.media.get(r.intParam("id"));
            if (m == null) return fail(400, "视频不存在");
            m.shares++;
            return h.share(m, s.users.byId(m.uid));
        });

        s.handle("q100/reportVideo", r -> {
            Media m = h.media.get(parse(r.param("video_id")));
            if (m == null) return fail(400, "视频不存在");
            m.reports.add(r.param("uid") + ":" + r.param("reason"));
            return null;
        });
    }

    private Media add(Users.User u, String type, String path, String cover, int seconds, String content) {
        Media m = new Media(nextId++, u.uid, type, path, cover, seconds, content, System.currentTimeMillis() / 1000);
        media.put(m.id, m);
        return m;
    }

    private String store(BackendServer.Request r, Users.User u, byte[] bytes, String suffix) {
        String name = "album_" + u.uid + "_" + nextId + "_" + Math.abs(java.util.Arrays.hashCode(bytes)) + suffix;
        s.handle("files/" + name, req -> bytes);
        return r.base + "/files/" + name;
    }

    private Map<String, Object> json(Media m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", String.valueOf(m.id));
        j.put("uid", String.valueOf(m.uid));
        j.put("path", m.path);
        j.put("cover_path", "2".equals(m.type) ? m.cover : m.path);
        j.put("status", m.status);
        j.put("time", m.seconds);
        j.put("init_time", String.valueOf(m.time));
        j.put("content", m.content);
        return j;
    }

    private Map<String, Object> share(Media m, Users.User author) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", author.nickname + "的视频");
        share.put("desc", m.content);
        return share;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
