// Backend stand-in: guilds (create, edit, list, apply and accept, members, admins, removal, dissolve).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

/**
 * A guild's name, statement and cover; its members and their ranks stay in GroupChatHandlers' guild state
 * (joinGuild / guildOf), its applications in ChatHandlers' apply list of the president.
 */
public final class GuildHandlers {
    static final int MEMBER = 1, MANAGER = 2, PRESIDENT = 3;

    private static final Map<BackendServer, GuildHandlers> BY_SERVER = new WeakHashMap<>();
    /** IM group ids stay unique in the process (the IM stand-in outlives a server). */
    private static final java.util.concurrent.atomic.AtomicInteger GROUPS = new java.util.concurrent.atomic.AtomicInteger();

    public static final class Info {
        public final String organizeId;
        public final String groupId;
        public final int president;
        public String name;
        public String statement;
        public String cover;

        Info(String organizeId, String groupId, int president) {
            this.organizeId = organizeId;
            this.groupId = groupId;
            this.president = president;
        }
    }

    /** A member who may not speak in the guild chat until a time (seconds). */
    public static final class Ban {
        public final String id;
        public final int uid;
        public final long until;

        Ban(String id, int uid, long until) {
            this.id = id;
            this.uid = uid;
            this.until = until;
        }
    }

    /** By organize_id. */
    public final Map<String, Info> infos = new LinkedHashMap<>();
    /** By the muted member's uid. */
    public final Map<Integer, Ban> bans = new LinkedHashMap<>();
    private final BackendServer s;

    private GuildHandlers(BackendServer s) {
        this.s = s;
    }

    public static GuildHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** Creates u's guild (u its president), or edits it when u already leads one; answers its organize_id. */
    public synchronized Info save(Users.User u, String name, String statement, String cover) {
        GroupChatHandlers g = GroupChatHandlers.of(s);
        GroupChatHandlers.Guild mine = g.guildOf(u);
        Info info = mine == null ? null : infos.get(mine.organizeId);
        if (info == null) {
            String groupId = "guild_" + u.uid + "_" + GROUPS.incrementAndGet();
            g.joinGuild(u, groupId, name, PRESIDENT);
            info = new Info(g.guildOf(u).organizeId, groupId, u.uid);
            infos.put(info.organizeId, info);
        }
        info.name = name;
        info.statement = statement;
        info.cover = cover;
        com.tencent.imsdk.TIMLoopback.setGroupInfo(info.groupId, name, cover);
        return info;
    }

    /**
     * The guild's mute page (a web page, GuildSilentTalk) asks this: the president or an admin mutes a member
     * of a lower rank for some seconds; the guild's group hears it as a 4001 message. Answers the refusal, or null.
     */
    public String mute(Users.User handler, Users.User member, int seconds) {
        Info info = guildOf(handler);
        int rank = rank(handler);
        if (info == null || guildOf(member) != info || rank < MANAGER || rank(member) >= rank) return "没有权限";
        Ban ban;
        synchronized (this) {
            ban = new Ban("ban" + (bans.size() + 1), member.uid, System.currentTimeMillis() / 1000 + seconds);
            bans.put(member.uid, ban);
        }
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("id", ban.id);
        value.put("forbidden_uid", member.uid);
        value.put("forbidden_nickname", member.nickname);
        value.put("handler_id", String.valueOf(handler.uid));
        value.put("handler_id_nickname", handler.nickname);
        value.put("handler_type", rank);
        value.put("times", seconds);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userAction", 4001);
        data.put("value", value);
        com.tencent.imsdk.TIMMessage msg = new com.tencent.imsdk.TIMMessage();
        com.tencent.imsdk.TIMCustomElem elem = new com.tencent.imsdk.TIMCustomElem();
        elem.setData(Json.write(data).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        msg.addElement(elem);
        com.tencent.imsdk.TIMLoopback.deliverToGroup(info.groupId, String.valueOf(handler.uid), msg);
        return null;
    }

    /** The members of a guild: uid to rank. */
    public Map<Integer, Integer> members(String organizeId) {
        Map<Integer, Integer> out = new LinkedHashMap<>();
        GroupChatHandlers g = GroupChatHandlers.of(s);
        synchronized (s) {
            for (Map.Entry<Integer, GroupChatHandlers.Guild> e : g.guilds.entrySet()) {
                if (e.getValue().organizeId.equals(organizeId)) out.put(e.getKey(), e.getValue().type);
            }
        }
        return out;
    }

    private void setRank(int uid, Info info, int type) {
        GroupChatHandlers.of(s).joinGuild(s.users.byId(uid), info.groupId, info.name, type);
    }

    private void drop(int uid) {
        synchronized (s) {
            GroupChatHandlers.of(s).guilds.remove(uid);
        }
    }

    /** The caller's guild and rank, from the session. */
    private Info guildOf(Users.User u) {
        GroupChatHandlers.Guild mine = u == null ? null : GroupChatHandlers.of(s).guildOf(u);
        return mine == null ? null : infos.get(mine.organizeId);
    }

    private int rank(Users.User u) {
        GroupChatHandlers.Guild mine = u == null ? null : GroupChatHandlers.of(s).guildOf(u);
        return mine == null ? 0 : mine.type;
    }

    private Map<String, Object> member(int uid, int type) {
        Users.User u = s.users.byId(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(uid));
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("organize_user_type", type);
        return m;
    }

    static void register(final BackendServer s) {
        final GuildHandlers h = new GuildHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // CreateGuildModel: creates the caller's guild or edits the one they lead.
        s.handle("q103/editOrganizeDatum", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String name = r.param("name").trim();
            if (name.isEmpty()) return fail(400, "请输入公会名称");
            int rank = h.rank(u);
            if (rank != 0 && rank != PRESIDENT) return fail(403, "你已加入其他公会");
            Info info = h.save(u, name, r.param("statement"), r.param("cover"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organize_id", info.organizeId);
            m.put("group_id", info.groupId);
            return m;
        });

        // GuildDetailsModel: the caller's own guild; organize_id "" when they are in none.
        s.handle("q103/myOrganizeInfo", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Info info = h.guildOf(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organize_id", info == null ? "" : info.organizeId);
            m.put("name", info == null ? "" : info.name);
            m.put("statement", info == null ? "" : info.statement);
            m.put("member_num", info == null ? 0 : h.members(info.organizeId).size());
            m.put("organize_user_type", h.rank(u));
            return m;
        });

        // GuildInfoModel: any guild by organize_id.
        s.handle("q103/getOrganizeInfo", r -> {
            Info info = h.infos.get(r.param("organize_id"));
            if (info == null) return fail(404, "公会不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", info.name);
            m.put("statement", info.statement);
            m.put("cover", info.cover);
            m.put("member_num", h.members(info.organizeId).size());
            return m;
        });

        // GuildListModel list: the guilds whose name or id holds the search.
        s.handle("q103/organizeList", r -> {
            String search = r.param("search").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Info info : new ArrayList<>(h.infos.values())) {
                if (!search.isEmpty() && !info.name.contains(search) && !info.organizeId.equals(search)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", info.organizeId);
                m.put("name", info.name);
                m.put("member_num", h.members(info.organizeId).size());
                out.add(m);
            }
            return BackendServer.list(out, out.size(), -1);
        });

        // The caller asks to join a guild: the application waits in its president's list.
        s.handle("q103/organizeApply", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Info info = h.infos.get(r.param("organize_id"));
            if (info == null) return fail(404, "公会不存在");
            if (h.rank(u) != 0) return fail(400, "你已加入公会");
            ChatHandlers.of(s).apply(info.president, u.uid);
            return ok(new LinkedHashMap<>());
        });

        // The president or an admin agrees (1) to an application or refuses it (2); either way it is dealt.
        s.handle("q103/organizeApplyOperate", r -> {
            Users.User me = s.users.byToken(AppHandlers.token(r));
            Info info = h.infos.get(r.param("organize_id"));
            if (me == null) return fail(401, "登录已失效，请重新登录");
            if (info == null || h.guildOf(me) != info || h.rank(me) < MANAGER) return fail(403, "没有权限");
            Users.User applicant = s.users.byId(r.intParam("uid"));
            if (applicant == null || !ChatHandlers.of(s).dealt(info.president, applicant.uid)) {
                return fail(400, "申请不存在");
            }
            if (r.intParam("isAgent") == 1) {
                if (h.rank(applicant) != 0) return fail(400, "对方已加入其他公会");
                h.setRank(applicant.uid, info, MEMBER);
            }
            return ok(new LinkedHashMap<>());
        });

        // GuildMemberListModel: "list" every member, "admin" the president and admins; a search answers
        // the matching members alone.
        s.handle("q103/organizeMemberList", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Info info = h.guildOf(u);
            String search = r.param("search").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> admin = new ArrayList<>();
            if (info != null) {
                for (Map.Entry<Integer, Integer> e : h.members(info.organizeId).entrySet()) {
                    Map<String, Object> m = h.member(e.getKey(), e.getValue());
                    if (!search.isEmpty() && !String.valueOf(e.getKey()).equals(search)
                            && !String.valueOf(m.get("nickname")).contains(search)) continue;
                    list.add(m);
                    if (e.getValue() >= MANAGER) admin.add(m);
                }
            }
            if (!search.isEmpty()) return list;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", list);
            m.put("admin", admin);
            return m;
        });

        // The president makes members admins (comma-separated uids).
        s.handle("q103/addOrgAdmin", r -> {
            Users.User me = s.users.byToken(AppHandlers.token(r));
            Info info = h.guildOf(me);
            if (info == null || h.rank(me) != PRESIDENT) return fail(403, "只有会长可以设置管理员");
            for (String id : r.param("admins").split(",")) {
                Integer rank = h.members(info.organizeId).get(parse(id));
                if (rank == null) return fail(400, "该用户不是公会成员");
                if (rank == MEMBER) h.setRank(parse(id), info, MANAGER);
            }
            return ok(new LinkedHashMap<>());
        });

        // The president takes the admin rights away again.
        s.handle("q103/delOrgMember", r -> {
            Users.User me = s.users.byToken(AppHandlers.token(r));
            Info info = h.guildOf(me);
            if (info == null || h.rank(me) != PRESIDENT || me.uid != r.intParam("handler")) return fail(403, "没有权限");
            Integer rank = h.members(info.organizeId).get(parse(r.param("admin")));
            if (rank == null || rank != MANAGER) return fail(400, "该用户不是管理员");
            h.setRank(parse(r.param("admin")), info, MEMBER);
            return ok(new LinkedHashMap<>());
        });

        // A member leaves (uid is the caller) or is removed by someone of a higher rank (president or admin).
        s.handle("q103/leaveOrganizeMember", r -> {
            Users.User me = s.users.byToken(AppHandlers.token(r));
            Info info = h.guildOf(me);
            if (info == null) return fail(400, "你不在公会中");
            int target = parse(r.param("uid"));
            Integer rank = h.members(info.organizeId).get(target);
            if (rank == null) return fail(400, "该用户不是公会成员");
            if (target == me.uid) {
                if (rank == PRESIDENT) return fail(400, "会长不能退出公会");
            } else if (h.rank(me) < MANAGER || rank >= h.rank(me)) {
                return fail(403, "没有权限");
            }
            h.drop(target);
            return ok(new LinkedHashMap<>());
        });

        // BannedTalkBean: whether the member is muted, and for how many seconds more.
        s.handle("q103/checkIsForbidden", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Ban ban;
            synchronized (h) {
                ban = h.bans.get(u.uid);
            }
            long left = ban == null ? 0 : ban.until - System.currentTimeMillis() / 1000;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", left > 0 ? ban.id : "");
            m.put("is_forbidden", left > 0);
            m.put("left_time", Math.max(left, 0));
            return m;
        });

        // The president or an admin lifts a mute (id of the ban).
        s.handle("q103/unForbiddenTalkInit", r -> {
            Users.User me = s.users.byToken(AppHandlers.token(r));
            if (me == null || me.uid != r.intParam("handler") || h.rank(me) < MANAGER) return fail(403, "没有权限");
            synchronized (h) {
                if (!h.bans.values().removeIf(b -> b.id.equals(r.param("id")))) return fail(400, "禁言记录不存在");
            }
            return ok(new LinkedHashMap<>());
        });

        // The president dissolves the guild: every member leaves it.
        s.handle("q103/destroy_organize", r -> {
            Users.User me = AppHandlers.self(s, r);
            Info info = h.guildOf(me);
            if (info == null || h.rank(me) != PRESIDENT) return fail(403, "只有会长可以解散公会");
            for (int uid : h.members(info.organizeId).keySet()) h.drop(uid);
            synchronized (h) {
                h.infos.remove(info.organizeId);
            }
            return ok(new LinkedHashMap<>());
        });
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
