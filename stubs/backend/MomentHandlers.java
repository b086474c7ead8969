// Backend stand-in: the moments endpoints of the app's REST server (publishing with pictures or
// video, the feeds by kind, topic and author, one moment, likes, comments and replies with their
// likes, views, shares, reports, deletes, interaction notices, the topic list and the user's
// place), answered from what the server records of each moment.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;

public final class MomentHandlers {
    static final int PAGE = 10;
    static final int COMMENT_PAGE = 20;
    /** Rows of a notice page, as the notice screen asks them. */
    static final int NOTICE_PAGE = 5;

    private static final Map<BackendServer, MomentHandlers> BY_SERVER = new WeakHashMap<>();

    /** A moment: mineType "0" text, "1" pictures, "2" video; status 2 = shown. */
    public static final class Moment {
        public final int id;
        public final int uid;
        public final String content;
        public final String topicId;
        public final String topicName;
        public final String mineType;
        public final String address;
        public final List<String> pictures = new ArrayList<>();
        public String video = "";
        public String videoTime = "0";
        public String size = "";
        public final long time;
        public int status = 2;
        public long heat;
        public int views;
        public int shares;
        public int gifts;
        public final Set<Integer> likes = new HashSet<>();
        public final List<String> reports = new ArrayList<>();

        Moment(int id, int uid, String content, String topicId, String topicName, String mineType, String address, long time) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.topicId = topicId;
            this.topicName = topicName;
            this.mineType = mineType;
            this.address = address;
            this.time = time;
        }
    }

    /** A comment on a moment (parent 0) or a reply to comment parent. */
    public static final class Comment {
        public final int id;
        public final int momentId;
        public final int parent;
        public final int uid;
        public final String content;
        public final long time;
        public final Set<Integer> likes = new HashSet<>();

        Comment(int id, int momentId, int parent, int uid, String content, long time) {
            this.id = id;
            this.momentId = momentId;
            this.parent = parent;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    public final Map<Integer, Moment> moments = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** Topics one can publish under: id -> name. */
    public final Map<String, String> topics = new LinkedHashMap<>();
    /** Uploaded pictures and videos by name, served at files/moment_<name>. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Interaction notices by the user they are for, oldest first. */
    public final Map<Integer, List<Map<String, Object>>> notices = new HashMap<>();
    private final BackendServer s;
    private int nextMoment = 1;
    private int nextComment = 1;

    private MomentHandlers(BackendServer s) {
        this.s = s;
        topics.put("1", "日常");
        topics.put("2", "美食");
        topics.put("3", "旅行");
    }

    public static MomentHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    static void register(final BackendServer s) {
        final MomentHandlers h = new MomentHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        s.handle("q100/topicList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, String> t : h.topics.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.getKey());
                m.put("content", t.getValue());
                out.add(m);
            }
            return list(out, out.size(), -1);
        });

        // The place the server knows of the caller: none.
        s.handle("q100/getAddress", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("address", "");
            return m;
        });

        // A new moment: text only as a form, pictures (photo[]) or a video and its cover (video[]) as multipart.
        s.handle("v5/qiyu500/pubMoment", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String type = r.param("mine_type").isEmpty() ? "0" : r.param("mine_type");
            String content = r.param("content").trim();
            if (content.isEmpty() && r.files.isEmpty()) return fail(400, "内容不能为空");
            if (!"0".equals(type) && r.files.isEmpty()) return fail(400, "请选择要发布的图片或视频");
            String topicId = r.param("topic_id");
            if (!topicId.isEmpty() && !h.topics.containsKey(topicId)) return fail(400, "话题不存在");
            Moment m = new Moment(h.nextMoment++, u.uid, content, topicId, topicId.isEmpty() ? "" : h.topics.get(topicId),
                    type, r.param("address"), System.currentTimeMillis() / 1000);
            m.size = r.param("size");
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String name = m.id + "_" + h.files.size() + ("2".equals(type) && m.video.isEmpty() ? ".mp4" : ".jpg");
                byte[] bytes = f.getValue();
                h.files.put(name, bytes);
                s.handle("files/moment_" + name, req -> bytes);
                String url = r.base + "/files/moment_" + name;
                if ("2".equals(type) && m.video.isEmpty()) m.video = url;
                else m.pictures.add(url);
            }
            m.videoTime = r.param("video_time").isEmpty() ? "0" : r.param("video_time");
            h.moments.put(m.id, m);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authid", String.valueOf(m.id));
            return data;
        });

        // A page of a feed, newest first: "me" the caller's, muid that user's, "follow" of those followed,
        // "topic" of topic_id (or of any topic), "hot" by heat; last_id is the cursor ("0" first, "-1" no more).
        s.handle("q100/momentList", r -> {
            Users.User viewer = s.users.byId(r.intParam("uid"));
            String from = r.param("from_type").trim();
            int muid = r.intParam("muid");
            String topic = r.param("topic_id");
            List<Moment> all = new ArrayList<>();
            for (Moment m : h.moments.values()) {
                if (muid != 0 && m.uid != muid) continue;
                if ("me".equals(from) && (viewer == null || m.uid != viewer.uid)) continue;
                if ("follow".equals(from) && (viewer == null
                        || !AnchorHandlers.of(s).follows(viewer.uid, m.uid))) continue;
                if ("topic".equals(from) && !h.inTopic(m, topic)) continue;
                all.add(m);
            }
            Comparator<Moment> newest = Comparator.comparingInt((Moment m) -> m.id).reversed();
            boolean byHeat = "hot".equals(from) || "like".equals(r.param("topic_sort"));
            all.sort(byHeat ? Comparator.comparingLong((Moment m) -> m.heat).reversed().thenComparing(newest) : newest);
            int start = 0;
            String last = r.param("last_id");
            if (!last.isEmpty() && !"0".equals(last)) {
                for (int i = 0; i < all.size(); i++) {
                    if (String.valueOf(all.get(i).id).equals(last)) start = i + 1;
                }
            }
            int end = Math.min(all.size(), start + PAGE);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Moment m : all.subList(start, end)) out.add(h.json(m, viewer, r.base));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", out);
            data.put("last_id", end >= all.size() ? "-1" : String.valueOf(all.get(end - 1).id));
            return data;
        });

        s.handle("q100/singmoment", r -> {
            Moment m = h.moments.get(r.intParam("singleid"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (m != null) out.add(h.json(m, s.users.byId(r.intParam("uid")), r.base));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", out);
            return data;
        });

        // likeState 1 likes, 2 takes the like back; the heat moves with it.
        s.handle("q100/momentLike", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Moment m = h.moments.get(r.intParam("authid"));
            if (m == null) return fail(400, "动态不存在");
            boolean like = r.intParam("likeState") == 1;
            int add = 0;
            if (like && m.likes.add(u.uid)) add = 1;
            if (!like && m.likes.remove(u.uid)) add = -1;
            m.heat += add;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("addHeat", String.valueOf(add));
            data.put("addcoin", 0);
            return data;
        });

        s.handle("q100/viewCount", r -> {
            for (String id : r.param("authids").split(",")) {
                Moment m = h.moments.get(parse(id));
                if (m != null) m.views++;
            }
            return null;
        });

        s.handle("q100/destroy", r -> {
            Users.User u = AppHandlers.self(s, r);
            Moment m = h.moments.get(r.intParam("id"));
            if (u == null || m == null || m.uid != u.uid) return fail(400, "只能删除自己的动态");
            h.moments.remove(m.id);
            h.comments.values().removeIf(c -> c.momentId == m.id);
            return null;
        });

        s.handle("q100/reportMoment", r -> {
            Users.User u = AppHandlers.self(s, r);
            Moment m = h.moments.get(r.intParam("authid"));
            if (u == null || m == null) return fail(400, "动态不存在");
            m.reports.add(u.uid + ":" + r.param("content"));
            return null;
        });

        s.handle("q100/shareMoment", r -> {
            Users.User u = AppHandlers.self(s, r);
            Moment m = h.moments.get(r.intParam("authid"));
            if (u == null || m == null) return fail(400, "动态不存在");
            Users.User author = s.users.byId(m.uid);
            m.shares++;
            m.heat++;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", author.nickname + "的动态");
            data.put("desc", m.content);
            data.put("avatar", author.avatar);
            data.put("addHeat", "1");
            data.put("authRandStr", m.id + "_" + u.uid + "_" + m.shares);
            return data;
        });

        s.handle("q100/shareConfirm", r -> {
            Moment m = h.moments.get(r.intParam("authid"));
            if (m == null || !r.param("authRandStr").startsWith(m.id + "_" + r.intParam("uid") + "_")) {
                return fail(400, "分享无效");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", "0");
            return data;
        });

        // A comment on a moment; the answer carries the new comment, the heat it added and the new total.
        s.handle("q100/comment", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Moment m = h.moments.get(r.intParam("authid"));
            if (m == null) return fail(400, "动态不存在");
            String content = r.param("content").trim();
            if (content.isEmpty()) return fail(400, "评论内容不能为空");
            Comment c = new Comment(h.nextComment++, m.id, 0, u.uid, content, System.currentTimeMillis() / 1000);
            h.comments.put(c.id, c);
            m.heat++;
            h.notify(m.uid, u, m, "3", content, r.base);
            Map<String, Object> data = h.json(c, u);
            data.put("addHeat", "1");
            data.put("comment_num", h.commentCount(m.id));
            return data;
        });

        s.handle("q100/commentList", r -> {
            Users.User viewer = s.users.byId(r.intParam("uid"));
            int momentId = r.intParam("authid");
            List<Comment> top = h.comments.values().stream()
                    .filter(c -> c.momentId == momentId && c.parent == 0)
                    .sorted(Comparator.comparingInt((Comment c) -> c.id).reversed())
                    .collect(Collectors.toList());
            int start = Math.max(0, r.intParam("cpi"));
            int end = Math.min(top.size(), start + COMMENT_PAGE);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : top.subList(Math.min(start, end), end)) out.add(h.json(c, viewer));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", out);
            data.put("count", h.commentCount(momentId));
            data.put("cpi", end >= top.size() ? "-1" : String.valueOf(end));
            return data;
        });

        s.handle("q100/reply", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Comment parent = h.comments.get(r.intParam("id"));
            if (parent == null) return fail(400, "评论不存在");
            String content = r.param("content").trim();
            if (content.isEmpty()) return fail(400, "回复内容不能为空");
            int root = parent.parent == 0 ? parent.id : parent.parent;
            Comment c = new Comment(h.nextComment++, parent.momentId, root, u.uid, content, System.currentTimeMillis() / 1000);
            h.comments.put(c.id, c);
            Moment replied = h.moments.get(parent.momentId);
            if (replied != null) h.notify(parent.uid, u, replied, "5", content, r.base);
            Map<String, Object> data = h.json(c, u);
            data.put("reply_nickname", s.users.byId(parent.uid).nickname);
            return data;
        });

        s.handle("q100/replyList", r -> {
            Users.User viewer = s.users.byId(r.intParam("uid"));
            int parent = r.intParam("id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : h.comments.values()) {
                if (c.parent == parent) out.add(h.json(c, viewer));
            }
            return list(out, out.size(), -1);
        });

        // target 1 likes a comment or reply, 2 takes it back.
        s.handle("q100/commentLike", r -> {
            Users.User u = AppHandlers.self(s, r);
            Comment c = h.comments.get(r.intParam("id"));
            if (u == null || c == null) return fail(400, "评论不存在");
            if ("1".equals(r.param("target"))) c.likes.add(u.uid);
            else c.likes.remove(u.uid);
            return list(new ArrayList<>(), 0, -1);
        });

        // The caller's interaction notices, newest first; cpi is the page (from 0) of NOTICE_PAGE.
        s.handle("q100/momentActivity", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            List<Map<String, Object>> all = new ArrayList<>(h.notices.getOrDefault(u.uid, new ArrayList<>()));
            java.util.Collections.reverse(all);
            int start = Math.min(all.size(), Math.max(0, r.intParam("cpi")) * NOTICE_PAGE);
            int end = Math.min(all.size(), start + NOTICE_PAGE);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> n : all.subList(start, end)) page.add(new LinkedHashMap<>(n));
            return list(page, all.size(), end >= all.size() ? -1 : r.intParam("cpi") + 1);
        });

        s.handle("q100/getUnreadInfo", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            List<Map<String, Object>> all = h.notices.getOrDefault(u.uid, new ArrayList<>());
            int unread = 0;
            for (Map<String, Object> n : all) {
                if (!"1".equals(n.get("is_read"))) unread++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", String.valueOf(unread));
            data.put("info", all.isEmpty() ? null : all.get(all.size() - 1));
            return data;
        });

        s.handle("q100/setRead", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            for (Map<String, Object> n : h.notices.getOrDefault(u.uid, new ArrayList<>())) n.put("is_read", "1");
            return null;
        });

        s.handle("q100/delcomment", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            Comment c = h.comments.get(r.intParam("id"));
            if (u == null || c == null) return fail(400, "评论不存在");
            Moment m = h.moments.get(c.momentId);
            if (c.uid != u.uid && (m == null || m.uid != u.uid)) return fail(400, "不能删除别人的评论");
            h.comments.remove(c.id);
            h.comments.values().removeIf(x -> x.parent == c.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("comment_num", h.commentCount(c.momentId));
            return data;
        });
    }

    /** A notice for user [to] that [from] acted on moment m (posi "3" comment, "4" gift, "5" reply); none for one's own acts. */
    private void notify(int to, Users.User from, Moment m, String posi, String text, String base) {
        if (to == from.uid) return;
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("uid", String.valueOf(from.uid));
        n.put("authid", String.valueOf(m.id));
        n.put("type", "2".equals(m.mineType) ? "2" : "1");
        n.put("mine_type", m.mineType);
        n.put("avatar", from.avatar);
        n.put("nickname", from.nickname);
        n.put("content", "0".equals(m.mineType) || m.pictures.isEmpty() ? m.content : m.pictures.get(0));
        n.put("showMsg", from.nickname + "：" + text);
        n.put("showMsgHtmlnoNick", text);
        n.put("time_desc", "刚刚");
        n.put("posi", posi);
        n.put("is_read", "0");
        notices.computeIfAbsent(to, k -> new ArrayList<>()).add(n);
    }

    public int commentCount(int momentId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.momentId == momentId && c.parent == 0) n++;
        }
        return n;
    }

    private boolean inTopic(Moment m, String topicId) {
        if (m.topicId.isEmpty()) return false;
        return topicId.isEmpty() || "0".equals(topicId) || topicId.equals("null")
                || ("," + m.topicId + ",").contains("," + topicId + ",");
    }

    private Map<String, Object> json(Moment m, Users.User viewer, String base) {
        Users.User a = s.users.byId(m.uid);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("authid", String.valueOf(m.id));
        j.put("uid", String.valueOf(m.uid));
        j.put("nickname", a.nickname);
        j.put("avatar", a.avatar);
        j.put("sex", a.sex);
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("img", "");
        j.put("medals", medals);
        j.put("on_live", LiveHandlers.of(s).room(m.uid) != null);
        j.put("top", false);
        j.put("isfollow", viewer != null && AnchorHandlers.of(s).follows(viewer.uid, m.uid));
        j.put("is_offical", false);
        j.put("is_like", viewer != null && m.likes.contains(viewer.uid));
        j.put("content", m.content);
        j.put("topic_name", m.topicName);
        j.put("topic_id", m.topicId);
        j.put("mine_type", m.mineType);
        j.put("pic_path", new ArrayList<>(m.pictures));
        j.put("video_path", m.video);
        j.put("video_time", m.videoTime);
        j.put("size", m.size);
        j.put("heat_num", String.valueOf(m.heat));
        j.put("like_num", m.likes.size());
        j.put("share_num", m.shares);
        j.put("gift_num", m.gifts);
        j.put("comment_num", commentCount(m.id));
        j.put("view_num", String.valueOf(m.views));
        j.put("status", m.status);
        j.put("init_time", String.valueOf(m.time));
        j.put("address", m.address);
        return j;
    }

    private Map<String, Object> json(Comment c, Users.User viewer) {
        Users.User a = s.users.byId(c.uid);
        Moment m = moments.get(c.momentId);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", String.valueOf(c.id));
        j.put("uid", String.valueOf(c.uid));
        j.put("avatar", a.avatar);
        j.put("nickname", a.nickname);
        j.put("content", c.content);
        j.put("like_num", String.valueOf(c.likes.size()));
        j.put("is_like", viewer != null && c.likes.contains(viewer.uid));
        j.put("is_lord", m != null && m.uid == c.uid ? "1" : "0");
        j.put("time_desc", "刚刚");
        if (c.parent == 0) {
            int replies = 0;
            for (Comment x : comments.values()) {
                if (x.parent == c.id) replies++;
            }
            j.put("reply_num", replies);
        } else {
            j.put("cid", String.valueOf(c.parent));
        }
        return j;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
