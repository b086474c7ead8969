// Backend stand-in: the fan group (support club) endpoints of the app's REST server: an anchor's group with its
// name (renamed a few times a month, each new name under review), its members and their intimacy, rankings,
// tasks, privileges, the chat-room member list with mutes, and leaving. Joining is bought on a web page the
// stand-in does not serve; the server records it through join().
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

public final class FanGroupHandlers {
    /** Name changes allowed per month. */
    static final int RENAMES_PER_MONTH = 3;
    /** Intimacy a member needs for each level (index = level - 1); a group needs ten times as much. */
    static final long[] LEVELS = {0, 100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500};
    static final String[] TITLES = {"", "潜力粉团", "王牌粉团", "超级粉团"};

    private static final Map<BackendServer, FanGroupHandlers> BY_SERVER = new WeakHashMap<>();

    public static final class Member {
        public final int uid;
        public long weekIntimacy;
        public long totalIntimacy;
        public final long joined = System.currentTimeMillis();
        /** 1 muted in the group chat, 2 may speak. */
        public int noword = 2;
        /** Task id -> times done today; claimed tasks are kept in claimed. */
        public final Map<Integer, Integer> done = new LinkedHashMap<>();
        public final List<Integer> claimed = new ArrayList<>();

        Member(int uid) {
            this.uid = uid;
        }
    }

    public static final class Group {
        public final int auid;
        public String fansName;
        /** The name under review or last reviewed; "" when never renamed. */
        public String newName = "";
        /** 0 under review, 1 passed. */
        public int status = 1;
        public int renames;
        public final Map<Integer, Member> members = new LinkedHashMap<>();

        Group(int auid, String fansName) {
            this.auid = auid;
            this.fansName = fansName;
        }

        public String groupId() {
            return "fans_" + auid;
        }

        long total() {
            long t = 0;
            for (Member m : members.values()) t += m.totalIntimacy;
            return t;
        }

        long week() {
            long t = 0;
            for (Member m : members.values()) t += m.weekIntimacy;
            return t;
        }
    }

    /** Daily tasks: id, text, times to do, intimacy won. */
    static final Object[][] TASKS = {
            {1, "观看直播10分钟", 1, 10},
            {2, "在直播间发言", 3, 10},
            {3, "赠送任意礼物", 1, 20},
    };
    /** Privileges: name, level that unlocks it. */
    static final Object[][] PRIVILEGES = {
            {"粉丝徽章", 1},
            {"粉丝群聊", 1},
            {"进场特效", 3},
            {"专属弹幕", 5},
    };

    private final BackendServer s;
    private final Map<Integer, Group> groups = new LinkedHashMap<>();

    private FanGroupHandlers(BackendServer s) {
        this.s = s;
    }

    /** The fan group state of a server. */
    public static FanGroupHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The anchor's group, made on first use with a name from the anchor's nickname. */
    public Group group(int auid) {
        synchronized (s) {
            Group g = groups.get(auid);
            if (g == null) {
                Users.User u = s.users.byId(auid);
                String name = u == null ? "粉丝" : u.nickname;
                g = new Group(auid, name.length() > 3 ? name.substring(0, 3) : name);
                groups.put(auid, g);
            }
            return g;
        }
    }

    /** A fan joined the anchor's group (bought on the membership page). */
    public Member join(int auid, int uid) {
        synchronized (s) {
            return group(auid).members.computeIfAbsent(uid, Member::new);
        }
    }

    /** A member's intimacy grew (gifts, tasks). */
    public void addIntimacy(int auid, int uid, long n) {
        synchronized (s) {
            Member m = join(auid, uid);
            m.weekIntimacy += n;
            m.totalIntimacy += n;
        }
    }

    /** The review of the pending name ended; a passed name becomes the group's name. */
    public void review(int auid, boolean pass) {
        synchronized (s) {
            Group g = group(auid);
            if (pass) {
                g.fansName = g.newName;
                g.status = 1;
            } else {
                g.newName = "";
                g.status = 1;
            }
        }
    }

    static int level(long intimacy, long scale) {
        int lev = 1;
        for (int i = 0; i < LEVELS.length; i++) if (intimacy >= LEVELS[i] * scale) lev = i + 1;
        return lev;
    }

    static long next(long intimacy, long scale) {
        int lev = level(intimacy, scale);
        return (lev < LEVELS.length ? LEVELS[lev] : LEVELS[LEVELS.length - 1]) * scale;
    }

    static int progress(long intimacy, long scale) {
        int lev = level(intimacy, scale);
        if (lev >= LEVELS.length) return 100;
        long from = LEVELS[lev - 1] * scale, to = LEVELS[lev] * scale;
        return (int) ((intimacy - from) * 100 / (to - from));
    }

    private String nick(int uid) {
        Users.User u = s.users.byId(uid);
        return u == null ? "" : u.nickname;
    }

    private String avatar(int uid) {
        Users.User u = s.users.byId(uid);
        return u == null ? "" : u.avatar;
    }

    /** Groups with members, best first by week or total intimacy. */
    private List<Group> ranked(boolean total) {
        List<Group> all = new ArrayList<>();
        for (Group g : groups.values()) if (!g.members.isEmpty()) all.add(g);
        all.sort(Comparator.comparingLong((Group g) -> total ? g.total() : g.week()).reversed());
        return all;
    }

    private Map<String, Object> rankRow(Group g, int rank) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("auid", String.valueOf(g.auid));
        m.put("avatar", avatar(g.auid));
        m.put("fans_name", g.fansName);
        m.put("level", level(g.total(), 10));
        m.put("name", nick(g.auid));
        m.put("rank", rank);
        m.put("total_intimacy", String.valueOf(g.total()));
        m.put("week_intimacy", String.valueOf(g.week()));
        return m;
    }

    private Group owned(BackendServer.Request r) {
        return groups.get(r.intParam("uid"));
    }

    static void register(final BackendServer s) {
        final FanGroupHandlers f = new FanGroupHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, f);
        }

        // FanModelBean: the group of the user's page: their own as an anchor, else the one they joined last.
        s.handle("fansgroup/anchorFansGroupPage", r -> {
            int uid = r.intParam("uid");
            Group g = f.groups.get(uid);
            if (g == null) {
                for (Group other : f.groups.values()) if (other.members.containsKey(uid)) g = other;
            }
            if (g == null) return fail(404, "暂无粉丝团");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(g.auid));
            m.put("nickname", f.nick(g.auid));
            m.put("avatar", f.avatar(g.auid));
            m.put("groupID", g.groupId());
            m.put("fansCnt", g.members.size());
            m.put("fans_name", g.fansName);
            m.put("fans_level", level(g.total(), 10));
            m.put("intimacy", String.valueOf(g.total()));
            m.put("allIntimacy", String.valueOf(next(g.total(), 10)));
            m.put("proportion", progress(g.total(), 10));
            return m;
        });

        // FanNameManager: the anchor's group name, the name last asked for and the renames used this month.
        s.handle("fansgroup/fansNameManagement", r -> {
            Group g = f.group(r.intParam("uid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("allNum", RENAMES_PER_MONTH);
            m.put("fans_name", g.fansName);
            m.put("new_name", g.newName);
            m.put("num", g.renames);
            m.put("status", g.status);
            return m;
        });

        // A new group name goes under review; it counts against the month's renames.
        s.handle("fansgroup/updateFansName", r -> {
            Group g = f.group(r.intParam("uid"));
            String name = r.param("fansName").trim();
            if (name.isEmpty() || name.length() > 5) return fail(400, "名称需为1-5个字");
            if (g.renames >= RENAMES_PER_MONTH) return fail(400, "本月修改次数已用完");
            g.newName = name;
            g.status = 0;
            g.renames++;
            return ok(new LinkedHashMap<>());
        });

        // RealLoveBean: the anchor's group card and the caller's own standing in it.
        s.handle("fansgroup/fansTitleInfo", r -> {
            int uid = r.intParam("uid");
            Group g = f.group(r.intParam("auid"));
            List<Group> ranked = f.ranked(false);
            int lev = level(g.total(), 10);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("auid", String.valueOf(g.auid));
            a.put("avatar", f.avatar(g.auid));
            a.put("fansRankNum", String.valueOf(ranked.indexOf(g) + 1));
            a.put("fans_name", g.fansName);
            a.put("fans_title", g.members.isEmpty() ? "" : TITLES[Math.min(TITLES.length - 1, 1 + (lev - 1) / 3)]);
            a.put("level", lev);
            a.put("next_intimacy", next(g.total(), 10));
            a.put("nickname", f.nick(g.auid));
            a.put("progress", progress(g.total(), 10));
            a.put("title_style", lev);
            a.put("total_intimacy", String.valueOf(g.total()));
            a.put("week_intimacy", String.valueOf(g.week()));
            Member me = g.members.get(uid);
            long mine = me == null ? 0 : me.totalIntimacy;
            Map<String, Object> fan = new LinkedHashMap<>();
            fan.put("avatar", f.avatar(uid));
            fan.put("expire_time", "");
            fan.put("fans_level", String.valueOf(me == null ? 0 : level(mine, 1)));
            fan.put("intimacy", String.valueOf(mine));
            fan.put("isExpire", 0);
            fan.put("isFans", me == null ? 0 : 1);
            fan.put("next_intimacy", next(mine, 1));
            fan.put("nickname", f.nick(uid));
            fan.put("progress", progress(mine, 1));
            fan.put("uid", String.valueOf(uid));
            fan.put("diff_intimacy", String.valueOf(next(mine, 1) - mine));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("anchorList", a);
            m.put("fansList", fan);
            return m;
        });

        // MemberData: fan groups ranked by this week's (isTotal 0) or all-time intimacy, and the anchor's own row.
        s.handle("Fansgroup/fansRankList", r -> {
            List<Group> ranked = f.ranked(r.intParam("isTotal") == 1);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) rows.add(f.rankRow(ranked.get(i), i + 1));
            Group own = f.group(r.intParam("uid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("allList", rows);
            m.put("selfList", f.rankRow(own, ranked.indexOf(own) + 1));
            return m;
        });

        s.handle("fansgroup/leaveFansGroup", r -> {
            Group g = f.group(r.intParam("auid"));
            if (g.members.remove(r.intParam("uid")) == null) return fail(400, "你不在该粉丝团中");
            return ok(new LinkedHashMap<>());
        });

        // ChatRoomListBean: a page (cpi from 1) of the members of the anchor's group chat, for the anchor only.
        s.handle("fansgroup/fansGroupManagement", r -> {
            if (r.intParam("uid") != r.intParam("auid")) return fail(403, "只有团长可以管理");
            Group g = f.group(r.intParam("auid"));
            List<Object> rows = new ArrayList<>();
            for (Member mem : page(g, r.intParam("cpi"), r.intParam("limit"))) {
                Users.User u = s.users.byId(mem.uid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(mem.uid));
                m.put("nickname", f.nick(mem.uid));
                m.put("avatar", f.avatar(mem.uid));
                m.put("noword", mem.noword);
                m.put("is_online", u != null && !u.token.isEmpty() ? "1" : "0");
                m.put("vip_level", String.valueOf(u == null ? 0 : u.vipLevel));
                m.put("gnid", u != null && u.vipLevel > 0 ? "1" : "0");
                m.put("fans_name", g.fansName);
                rows.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", rows);
            return m;
        });

        // GroupGoalBean list: today's tasks of the caller in the anchor's group.
        s.handle("fansgroup/fansGroupTask", r -> {
            Group g = f.group(r.intParam("auid"));
            Member me = g.members.get(r.intParam("uid"));
            if (me == null) return fail(400, "请先加入粉丝团");
            List<Object> rows = new ArrayList<>();
            for (Object[] t : TASKS) {
                int id = (Integer) t[0], target = (Integer) t[2], won = (Integer) t[3];
                int done = Math.min(target, me.done.getOrDefault(id, 0));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("amounttxt", "亲密度+" + won);
                m.put("complete", done);
                m.put("desctxt", t[1]);
                m.put("grabid", id);
                m.put("id", id);
                m.put("img", "");
                m.put("intimacy", won);
                m.put("status", me.claimed.contains(id) ? 2 : done >= target ? 1 : 0);
                m.put("target", target);
                m.put("words", me.claimed.contains(id) ? "已领取" : done >= target ? "领取" : "未完成");
                rows.add(m);
            }
            return list(rows, rows.size(), -1);
        });

        // PrivilegeBean list: the group's privileges, held (status 1) from the level that unlocks them.
        s.handle("fansgroup/fansGroupPrivilegePage", r -> {
            Member me = f.group(r.intParam("auid")).members.get(r.intParam("uid"));
            int lev = me == null ? 0 : level(me.totalIntimacy, 1);
            List<Object> rows = new ArrayList<>();
            for (Object[] p : PRIVILEGES) {
                int need = (Integer) p[1];
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("icon", "");
                m.put("prerogative", p[0]);
                m.put("statusWords", lev >= need ? "已解锁" : "Lv." + need + "解锁");
                m.put("status", lev >= need ? 1 : 0);
                rows.add(m);
            }
            return list(rows, rows.size(), -1);
        });

        // FanMemberBean: a page (cpi from 1) of the anchor's group members, most intimate first.
        s.handle("Fansgroup/fansMember", r -> {
            Group g = f.group(r.intParam("auid"));
            List<Object> rows = new ArrayList<>();
            int online = 0;
            for (Member mem : g.members.values()) {
                Users.User u = s.users.byId(mem.uid);
                if (u != null && !u.token.isEmpty()) online++;
            }
            for (Member mem : page(g, r.intParam("cpi"), r.intParam("limit"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(mem.uid));
                m.put("nickname", f.nick(mem.uid));
                m.put("avatar", f.avatar(mem.uid));
                m.put("week_intimacy", String.valueOf(mem.weekIntimacy));
                m.put("total_intimacy", String.valueOf(mem.totalIntimacy));
                m.put("keepdays", 1 + (System.currentTimeMillis() - mem.joined) / 86_400_000L);
                m.put("fans_name", g.fansName);
                m.put("fans_level", String.valueOf(level(mem.totalIntimacy, 1)));
                rows.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupId", g.groupId());
            m.put("groupName", f.nick(g.auid) + "的粉丝团");
            m.put("groupNum", online);
            m.put("memNum", g.members.size());
            m.put("memList", rows);
            return m;
        });

        // The anchor mutes (command add) or unmutes (del) a member in the group chat.
        s.handle("Fansgroup/fansGroupNoSpeaking", r -> {
            Group g = f.owned(r);
            Member m = g == null ? null : g.members.get(r.intParam("delluid"));
            if (g == null || g.auid != r.intParam("auid")) return fail(403, "只有团长可以禁言");
            if (m == null) return fail(400, "该用户不在粉丝团中");
            m.noword = r.param("command").equals("add") ? 1 : 2;
            return ok(new LinkedHashMap<>());
        });
    }

    /** Members by total intimacy, page cpi (from 1) of limit rows. */
    private static List<Member> page(Group g, int cpi, int limit) {
        List<Member> all = new ArrayList<>(g.members.values());
        all.sort(Comparator.comparingLong((Member m) -> m.totalIntimacy).reversed());
        int size = limit <= 0 ? 10 : limit;
        int from = Math.max(0, (Math.max(cpi, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
