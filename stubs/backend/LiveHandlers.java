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
        /** 0 a plain live, 1 an activity room, 2 a make-friends room. */
        public int roomType;
        public final String avRoomId;
        public final String groupId;
        public final String streamUrl;
        public final long start = AnchorHandlers.now();
        /** Users the anchor has shut out of the room. */
        public final Set<Integer> blacklist = new LinkedHashSet<>();
        /** Users the anchor or a room admin has muted in the room. */
        public final Set<Integer> nowords = new LinkedHashSet<>();
        /** The room's admins, set by the anchor. */
        public final Set<Integer> admins = new LinkedHashSet<>();
        /** Users in the room now. */
        public final Set<Integer> viewers = new LinkedHashSet<>();
        /** The viewer count the anchor's app sent when it ended the live. */
        public String watchCount;

        Room(int anchor) {
            this.anchor = anchor;
            avRoomId = String.valueOf(anchor);
            groupId = String.valueOf(anchor);
            streamUrl = "rtmp://127.0.0.1/live/" + anchor;
        }
    }

    private final BackendServer s;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Room> homes = new HashMap<>();
    /** Room props: coins per danmu and per transfer line; free ones left per user. */
    public long barragePrice = 100;
    public long transferPrice = 50000;
    public final Map<Integer, int[]> freeProps = new HashMap<>();
    /** Transfer lines users can pick. */
    public final List<Map<String, Object>> transfers = new ArrayList<>();
    /** Danmus and transfers bought: {uid, anchor, field, contents}. */
    public final List<String[]> propsUsed = new ArrayList<>();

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

    /** An anchor's room as its settings stand, live or not: admins, shut-out and muted users stay between lives. */
    public synchronized Room home(int anchor) {
        return homes.computeIfAbsent(anchor, Room::new);
    }

    /** An anchor goes live; a non-empty secret locks the room with that password. */
    public synchronized Room start(int anchor, String title, String secret) {
        Room r = new Room(anchor);
        Room before = homes.put(anchor, r);
        if (before != null) {
            r.blacklist.addAll(before.blacklist);
            r.nowords.addAll(before.nowords);
            r.admins.addAll(before.admins);
        }
        r.title = title == null ? "" : title;
        r.secret = secret == null ? "" : secret;
        rooms.put(anchor, r);
        // The room's IM group is made with its anchor in it, so the anchor hears what the server tells the room.
        com.tencent.imsdk.TIMLoopback.addGroupMember(r.groupId, String.valueOf(anchor));
        AnchorHandlers.of(s).anchor(anchor);
        return r;
    }

    /** An anchor's live ends: it leaves the list; the room as it ended, or null when none ran. */
    public synchronized Room end(int anchor) {
        return rooms.remove(anchor);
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
        m.put("room_type", r.roomType);
        return m;
    }

    /** A transfer calls every room's viewers to the anchor's room: line is the id of one of the server's lines. */
    private void sendTransfer(Users.User from, Room room, String line) {
        Map<String, Object> contents = new LinkedHashMap<>();
        for (Map<String, Object> t : transfers) {
            if (String.valueOf(t.get("id")).equals(line)) contents.put("show_msg", t.get("text"));
        }
        contents.put("living", Json.write(liveModel(room)));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "0");
        body.put("nickname", from.nickname);
        body.put("avatar", from.avatar);
        body.put("contents", contents);
        GameHandlers.of(s).broadcast("normal_transfer", body);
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
            room.roomType = r.intParam("room_type");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avRoomId", room.avRoomId);
            m.put("chatRoomId", room.groupId);
            m.put("group_id", room.groupId);
            List<String> urls = new ArrayList<>();
            urls.add(room.streamUrl);
            m.put("steamurl", urls);
            m.put("todayTimeSpan", String.valueOf(AnchorLiveHandlers.todaySeconds(s, u.uid)));
            return m;
        });

        // Room lists: "blacklist" (shut out, a kick) and "nowords" (muted) of the anchor's room (uid); "search" counts
        // whether the user (dellUid) is listed; "add"/"del" are for the anchor, the room's admins and platform managers.
        s.handle("live/groupmanage", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            int anchor = r.intParam("uid");
            String command = r.param("command");
            if (!"blacklist".equals(command) && !"nowords".equals(command)) return fail(400, "不支持的操作");
            int target = r.intParam("dellUid");
            synchronized (h) {
                Room room = h.rooms.get(anchor);
                Set<Integer> listed = room == null ? new LinkedHashSet<>() : "blacklist".equals(command) ? room.blacklist : room.nowords;
                switch (r.param("type")) {
                    case "search": {
                        List<Object> data = new ArrayList<>();
                        if (listed.contains(target)) data.add(h.member(target));
                        return list(data, data.size(), -1);
                    }
                    case "get": {
                        List<Object> data = new ArrayList<>();
                        for (int uid : listed) data.add(h.member(uid));
                        return list(data, data.size(), -1);
                    }
                    case "add":
                    case "del": {
                        if (room == null) return fail(400, "直播已结束");
                        if (u.uid != anchor && !room.admins.contains(u.uid) && !h.managers.contains(u.uid)) {
                            return fail(403, "没有权限");
                        }
                        if (target == anchor) return fail(403, "不能对主播操作");
                        if ("add".equals(r.param("type"))) {
                            listed.add(target);
                            if ("blacklist".equals(command)) room.viewers.remove(target);
                        } else {
                            listed.remove(target);
                        }
                        return list(new ArrayList<>(), listed.size(), -1);
                    }
                    default:
                        return fail(400, "不支持的操作");
                }
            }
        });

        // The anchor's admins (managerType "get", "search" for one uid among them), making a user one ("add") or taking
        // it back ("del").
        s.handle("q100/groupadmin", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || !String.valueOf(u.uid).equals(r.param("uid"))) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                Room room = h.home(u.uid);
                String type = r.param("managerType");
                if ("get".equals(type) || "search".equals(type)) {
                    List<Object> data = new ArrayList<>();
                    for (int admin : room.admins) {
                        if ("get".equals(type) || String.valueOf(admin).equals(r.param("adminUid"))) data.add(h.member(admin));
                    }
                    return list(data, data.size(), -1);
                }
                int admin = r.intParam("adminUid");
                if (s.users.byId(admin) == null) return fail(400, "用户不存在");
                if ("add".equals(type)) room.admins.add(admin); else room.admins.remove(admin);
                return h.member(admin);
            }
        });

        // A room's muted ("nowords") or shut-out ("blacklist") users as its anchor or an admin (adminUid) manages
        // them: managerType "get", "search" (dellUid among them), "del" (dellUid).
        s.handle("q100/managerGroup", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || !String.valueOf(u.uid).equals(r.param("adminUid"))) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                Room room = h.home(r.intParam("uid"));
                if (u.uid != room.anchor && !room.admins.contains(u.uid)) return fail(403, "没有权限");
                Set<Integer> listed = "blacklist".equals(r.param("commandType")) ? room.blacklist : room.nowords;
                String type = r.param("managerType");
                if ("del".equals(type)) {
                    listed.remove(r.intParam("dellUid"));
                    return h.member(r.intParam("dellUid"));
                }
                List<Object> data = new ArrayList<>();
                for (int uid : listed) {
                    if (!"search".equals(type) || String.valueOf(uid).equals(r.param("dellUid"))) data.add(h.member(uid));
                }
                return list(data, data.size(), -1);
            }
        });

        // Prop prices and the user's free ones.
        s.handle("q100/allprice", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            return h.prices(u.uid);
        });

        s.handle("q100/chooseTransfer", r -> {
            synchronized (h) {
                return list(new ArrayList<>(h.transfers), h.transfers.size(), -1);
            }
        });

        // A danmu or transfer: a free one if left, else paid in coins.
        s.handle("q100/useprop", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || !String.valueOf(u.uid).equals(r.param("uid"))) return fail(401, "登录已失效，请重新登录");
            String field = r.param("field");
            if (!"barrage".equals(field) && !"transfer".equals(field)) return fail(400, "不支持的道具");
            synchronized (h) {
                if (h.rooms.get(r.intParam("auid")) == null) return fail(400, "直播已结束");
                int[] free = h.freeProps.computeIfAbsent(u.uid, k -> new int[2]);
                int i = "barrage".equals(field) ? 0 : 1;
                long price = i == 0 ? h.barragePrice : h.transferPrice;
                if (free[i] > 0) {
                    free[i]--;
                } else if (u.coins >= price) {
                    u.coins -= price;
                } else {
                    return fail(400, "金币不足，请充值");
                }
                h.propsUsed.add(new String[]{String.valueOf(u.uid), r.param("auid"), field, r.param("contents")});
                if (i == 1) h.sendTransfer(u, h.rooms.get(r.intParam("auid")), r.param("contents"));
                return ok(h.prices(u.uid));
            }
        });

        // Whispers in rooms: from level 3 or for nobles.
        s.handle("q103/isSendWhisper", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            boolean may = ProfileHandlers.level(ProfileHandlers.of(s).profile(u.uid).exp) >= 3 || u.vipLevel > 0;
            return may ? ok(new LinkedHashMap<>()) : fail(400, "3级以上才能发悄悄话");
        });

        // A user's card in a room (peerId: the user shown, auid: the room's anchor).
        s.handle("q100/getRoomUserInfo", r -> {
            Users.User viewer = s.users.byToken(AppHandlers.token(r));
            if (viewer == null || viewer.uid != r.intParam("uid")) return fail(401, "登录已失效，请重新登录");
            Users.User u = s.users.byId(r.intParam("peerId"));
            if (u == null) return fail(400, "用户不存在");
            return h.card(u, viewer, r.intParam("auid"), r.base);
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
                if (u.uid != anchor) {
                    room.viewers.add(u.uid);
                    AnchorHandlers.of(s).watch(anchor, u.uid, AnchorHandlers.now());
                }
                Map<String, Object> m = new LinkedHashMap<>();
                List<String> urls = new ArrayList<>();
                urls.add(room.streamUrl);
                m.put("steamurl", urls);
                m.put("followed", AnchorHandlers.of(s).follows(u.uid, anchor));
                m.put("gifShellValue", "0");
                m.put("giftValue", 0);
                m.put("isnowords", room.nowords.contains(u.uid));
                m.put("ismanager", room.admins.contains(u.uid));
                m.put("isMember", false);
                m.put("vipLevel", String.valueOf(u.vipLevel));
                m.put("fansName", "");
                m.put("room_type", room.roomType);
                m.put("room_activities", GameHandlers.of(s).roomActivities());
                return ok(m);
            }
        });

        // The room's members for the header's avatars (MamberModel, with the level from exp as on the user card), ten
        // a page (cpi from 1); count is how many are in the room, frequence the seconds until the app asks again.
        s.handle("live/roommember", r -> {
            synchronized (h) {
                Room room = h.rooms.get(r.intParam("rid"));
                if (room == null) return fail(400, "直播已结束");
                List<Map<String, Object>> page = new ArrayList<>();
                List<Integer> viewers = new ArrayList<>(room.viewers);
                int from = (Math.max(1, r.intParam("cpi")) - 1) * 10;
                for (int i = from; i < Math.min(from + 10, viewers.size()); i++) {
                    Map<String, Object> m = h.member(viewers.get(i));
                    m.put("isIsmanager", room.admins.contains(viewers.get(i)));
                    m.put("level", ProfileHandlers.level(ProfileHandlers.of(s).profile(viewers.get(i)).exp));
                    page.add(m);
                }
                BackendServer.Reply reply = list(page, page.size(), from + 10 < viewers.size() ? from / 10 + 2 : -1);
                reply.body.put("count", viewers.size());
                reply.body.put("frequence", 10);
                return reply;
            }
        });
    }

    private synchronized Map<String, Object> prices(int uid) {
        int[] free = freeProps.computeIfAbsent(uid, k -> new int[2]);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barrage", String.valueOf(barragePrice));
        m.put("transfer", String.valueOf(transferPrice));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("barrage", String.valueOf(free[0]));
        f.put("transfer", String.valueOf(free[1]));
        m.put("freeTimes", f);
        return m;
    }

    private Map<String, Object> card(Users.User u, Users.User viewer, int anchor, String base) {
        ProfileHandlers.Profile p = ProfileHandlers.of(s).profile(u.uid);
        AnchorHandlers a = AnchorHandlers.of(s);
        long given = 0;
        long gained = 0;
        for (AnchorHandlers.Anchor an : a.anchors()) {
            for (AnchorHandlers.Event e : an.gifts) {
                if (e.uid == u.uid) given += e.shell;
            }
        }
        for (AnchorHandlers.Event e : a.anchor(u.uid).gifts) gained += e.shell;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar.isEmpty() ? base + "/files/avatar_default.png" : u.avatar);
        m.put("sex", u.sex);
        m.put("sign", p.sign);
        m.put("address", "");
        m.put("fans", String.valueOf(ProfileHandlers.of(s).fans(u)));
        m.put("concern", String.valueOf(ProfileHandlers.of(s).concern(u)));
        m.put("give", String.valueOf(given));
        m.put("gain", String.valueOf(gained));
        m.put("vip_level", String.valueOf(u.vipLevel));
        m.put("level", ProfileHandlers.level(p.exp));
        m.put("myconcern", a.follows(viewer.uid, u.uid));
        m.put("anchor", rooms.containsKey(u.uid) || !a.anchor(u.uid).lives.isEmpty());
        m.put("is_good_number", false);
        Room room = rooms.get(anchor);
        m.put("is_room_manager", room != null && room.admins.contains(u.uid));
        m.put("ismanager", managers.contains(u.uid));
        m.put("showfollowbtn", viewer.uid == u.uid ? 0 : 1);
        m.put("isBlackDiamond", 0);
        Map<String, Object> wall = new LinkedHashMap<>();
        wall.put("light", "0");
        wall.put("list", new ArrayList<>());
        m.put("grab_wall", wall);
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("img", "");
        medals.put("onimg", "");
        m.put("medals", medals);
        Map<String, Object> org = new LinkedHashMap<>();
        org.put("level", 0);
        org.put("name", "");
        org.put("organize_id", "");
        m.put("organize", org);
        return m;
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
