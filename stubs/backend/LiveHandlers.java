// Backend stand-in: live rooms. An anchor starts a live (optionally locked by a password); viewers find it on
// the anchor's home page, pass the room blacklist and password checks and enter it; the room's IM group is the
// one the room's notices and chat go through.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveHandlers {
    private static final Map<BackendServer, LiveHandlers> BY_SERVER = new HashMap<>();

    /** A live as the server keeps it while it runs. */
    public static final class Room {
        public final int anchor;
        public String title = "";
        public String cover = "";
        public String secret = "";
        public final String avRoomId;
        public final String groupId;
        public final String streamUrl;
        public final long start = AnchorHandlers.now();
        /** Users the anchor has shut out of the room. */
        public final Set<Integer> blacklist = new LinkedHashSet<>();
        /** Users in the room now. */
        public final Set<Integer> viewers = new LinkedHashSet<>();

        Room(int anchor) {
            this.anchor = anchor;
            avRoomId = String.valueOf(anchor);
            groupId = String.valueOf(anchor);
            streamUrl = "rtmp://127.0.0.1/live/" + anchor;
        }
    }

    private final BackendServer s;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** Platform managers: they enter any room without its password. */
    public final Set<Integer> managers = new LinkedHashSet<>();

    private LiveHandlers(BackendServer s) {
        this.s = s;
    }

    public static LiveHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The running live of an anchor, or null. */
    public synchronized Room room(int anchor) {
        return rooms.get(anchor);
    }

    /** An anchor goes live; a non-empty secret locks the room with that password. */
    public synchronized Room start(int anchor, String title, String secret) {
        Room r = new Room(anchor);
        r.title = title == null ? "" : title;
        r.secret = secret == null ? "" : secret;
        rooms.put(anchor, r);
        AnchorHandlers.of(s).anchor(anchor);
        return r;
    }

    /** The live as the app's LiveModel reads it. */
    public Map<String, Object> liveModel(Room r) {
        Users.User a = s.users.byId(r.anchor);
        Map<String, Object> host = new LinkedHashMap<>();
        host.put("uid", String.valueOf(r.anchor));
        host.put("username", a == null ? "" : a.nickname);
        host.put("avatar", a == null ? "" : a.avatar);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("host", host);
        m.put("uid", String.valueOf(r.anchor));
        m.put("title", r.title);
        m.put("cover", r.cover);
        m.put("avRoomId", r.avRoomId);
        m.put("group_id", r.groupId);
        m.put("chatRoomId", r.groupId);
        List<String> urls = new ArrayList<>();
        urls.add(r.streamUrl);
        m.put("steamurl", urls);
        m.put("secret", !r.secret.isEmpty());
        m.put("show", true);
        m.put("watchCount", String.valueOf(r.viewers.size()));
        m.put("admireCount", 0);
        m.put("room_type", 0);
        return m;
    }

    /** What a user's info carries for the rooms: noble rank, paid membership and its badge, guard tag. */
    public static void roomFields(Users.User u, Map<String, Object> info) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("level", String.valueOf(u.vipLevel));
        v.put("onimg", "");
        info.putIfAbsent("vip", v);
        info.putIfAbsent("isMember", false);
        info.putIfAbsent("memberImg", "");
        info.putIfAbsent("guard_tag", "");
        info.putIfAbsent("adorable", "");
    }

    /** Adds isLive and onLiving to a user's home page. */
    public synchronized void addLiving(Users.User u, Map<String, Object> page) {
        Room r = rooms.get(u.uid);
        page.put("isLive", r != null);
        if (r != null) page.put("onLiving", liveModel(r));
    }

    static void register(final BackendServer s) {
        final LiveHandlers h = new LiveHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // The anchor goes live in a room of their own.
        s.handle("live/startlive", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("uid")) return fail(401, "登录已失效，请重新登录");
            Room room = h.start(u.uid, r.param("title"), r.param("secret"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avRoomId", room.avRoomId);
            m.put("chatRoomId", room.groupId);
            m.put("group_id", room.groupId);
            return m;
        });

        // Room admin lists; "blacklist"/"search" counts whether the user (dellUid) is shut out of the anchor's room.
        s.handle("live/groupmanage", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            int anchor = r.intParam("uid");
            Room room = h.room(anchor);
            if (!"blacklist".equals(r.param("command"))) return fail(400, "不支持的操作");
            int target = r.intParam("dellUid");
            synchronized (h) {
                switch (r.param("type")) {
                    case "search": {
                        boolean listed = room != null && room.blacklist.contains(target);
                        List<Object> data = new ArrayList<>();
                        if (listed) data.add(h.member(target));
                        return list(data, data.size(), -1);
                    }
                    case "add":
                        if (u.uid != anchor || room == null) return fail(403, "没有权限");
                        room.blacklist.add(target);
                        return list(new ArrayList<>(), room.blacklist.size(), -1);
                    default:
                        return fail(400, "不支持的操作");
                }
            }
        });

        // Entering a live: the room must run, the user must not be shut out, a locked room needs its password
        // (platform managers pass "1").
        s.handle("live/enterroom", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("uid")) return fail(401, "登录已失效，请重新登录");
            int anchor = r.intParam("auid");
            synchronized (h) {
                Room room = h.rooms.get(anchor);
                if (room == null || !room.avRoomId.equals(r.param("rid"))) return fail(400, "直播已结束");
                if (room.blacklist.contains(u.uid)) return fail(403, "你已被主播禁止进入该房间");
                if (!room.secret.isEmpty() && !room.secret.equals(r.param("secret"))
                        && !(h.managers.contains(u.uid) && "1".equals(r.param("secret")))) {
                    return fail(400, "房间密码错误");
                }
                room.viewers.add(u.uid);
                AnchorHandlers.of(s).watch(anchor, u.uid, AnchorHandlers.now());
                Map<String, Object> m = new LinkedHashMap<>();
                List<String> urls = new ArrayList<>();
                urls.add(room.streamUrl);
                m.put("steamurl", urls);
                m.put("followed", AnchorHandlers.of(s).follows(u.uid, anchor));
                m.put("gifShellValue", "0");
                m.put("giftValue", 0);
                m.put("isnowords", false);
                m.put("ismanager", false);
                m.put("isMember", false);
                m.put("vipLevel", String.valueOf(u.vipLevel));
                m.put("fansName", "");
                m.put("room_type", 0);
                return ok(m);
            }
        });
    }

    private Map<String, Object> member(int uid) {
        Users.User m = s.users.byId(uid);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("uid", String.valueOf(uid));
        o.put("nickname", m == null ? "" : m.nickname);
        o.put("avatar", m == null ? "" : m.avatar);
        return o;
    }
}
