// Backend stand-in: group chats (guild membership, the fan group chat room) and group red envelopes.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;

/**
 * Guilds and their IM groups, and the red envelopes sent to a group: the coins come off the sender's
 * wallet, the platform keeps its share, the rest is split at random into the shares the members take.
 */
public final class GroupChatHandlers {
    /** Envelopes not taken up in this time are over (seconds). */
    static final long ENVELOPE_LIFE = 24 * 3600;
    static final int MIN_TOTAL = 1000;

    private static final Map<BackendServer, GroupChatHandlers> BY_SERVER = new WeakHashMap<>();

    /** A user's place in a guild: its IM group and organize_user_type (0 none, 1 member, 2 manager, 3 president). */
    public static final class Guild {
        public final String groupId;
        public final String organizeId;
        public final int type;

        Guild(String groupId, String organizeId, int type) {
            this.groupId = groupId;
            this.organizeId = organizeId;
            this.type = type;
        }
    }

    public static final class Share {
        public final int uid;
        public final long coins;
        public final long time;

        Share(int uid, long coins, long time) {
            this.uid = uid;
            this.coins = coins;
            this.time = time;
        }
    }

    public static final class Envelope {
        public final String id;
        public final String groupId;
        public final int sender;
        public final String word;
        public final int num;
        public final long total;
        public final long sent = System.currentTimeMillis() / 1000;
        /** The shares still to take, in the order they are taken. */
        public final List<Long> left = new ArrayList<>();
        public final List<Share> taken = new ArrayList<>();

        Envelope(String id, String groupId, int sender, String word, int num, long total) {
            this.id = id;
            this.groupId = groupId;
            this.sender = sender;
            this.word = word;
            this.num = num;
            this.total = total;
        }

        Share shareOf(int uid) {
            for (Share s : taken) if (s.uid == uid) return s;
            return null;
        }
    }

    /** The platform's share of an envelope, in percent. */
    public double platformAssign = 5;
    public final Map<Integer, Guild> guilds = new LinkedHashMap<>();
    public final Map<String, Envelope> envelopes = new LinkedHashMap<>();
    private final BackendServer s;
    private final Random random = new Random();

    private GroupChatHandlers(BackendServer s) {
        this.s = s;
    }

    public static GroupChatHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The user is in the guild whose IM group is groupId, as one of its members (type 1..3). */
    public void joinGuild(Users.User u, String groupId, String groupName, int type) {
        synchronized (s) {
            guilds.put(u.uid, new Guild(groupId, "org_" + groupId, type));
        }
        com.tencent.imsdk.TIMLoopback.setGroupInfo(groupId, groupName, "");
        com.tencent.imsdk.TIMLoopback.addGroupMember(groupId, String.valueOf(u.uid));
    }

    /** The user's guild, or null. */
    public Guild guildOf(Users.User u) {
        synchronized (s) {
            return guilds.get(u.uid);
        }
    }

    /** Sends an envelope from u to the group, or answers why not. */
    public Object send(Users.User u, String groupId, long total, int num, String word) {
        synchronized (s) {
            if (num < 1 || num > 100) return fail(400, "红包个数为1-100个");
            if (total < MIN_TOTAL) return fail(400, "红包金额最低" + MIN_TOTAL + "金币");
            if (u.coins < total) return fail(402, "您的金币不足，请先充值");
            long pool = total - Math.round(total * platformAssign / 100);
            if (pool < num) return fail(400, "红包金额太少");
            u.coins -= total;
            Envelope e = new Envelope("gr" + (envelopes.size() + 1), groupId, u.uid, word, num, total);
            // num - 1 random cuts of the pool give num shares of at least 1 coin each
            List<Long> cuts = new ArrayList<>();
            while (cuts.size() < num - 1) {
                long c = 1 + (long) (random.nextDouble() * (pool - 1));
                if (!cuts.contains(c)) cuts.add(c);
            }
            cuts.add(0L);
            cuts.add(pool);
            java.util.Collections.sort(cuts);
            for (int i = 1; i < cuts.size(); i++) e.left.add(cuts.get(i) - cuts.get(i - 1));
            envelopes.put(e.id, e);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sendWord", word);
            info.put("groupId", groupId);
            info.put("groupRedId", e.id);
            return info;
        }
    }

    /** RedEnvelopesMessage.Status of the envelope for uid: 0 to take, 1 taken, 2 all gone, 3 over. */
    static int status(Envelope e, int uid) {
        if (e.shareOf(uid) != null) return 1;
        if (e.left.isEmpty()) return 2;
        if (System.currentTimeMillis() / 1000 - e.sent > ENVELOPE_LIFE) return 3;
        return 0;
    }

    private Map<String, Object> result(Envelope e, int uid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status(e, uid));
        Share share = e.shareOf(uid);
        m.put("get_money", share == null ? "0" : String.valueOf(share.coins));
        m.put("get_time", share == null ? 0 : share.time);
        return m;
    }

    private Users.User caller(BackendServer.Request r, String field) {
        Users.User u = s.users.byToken(AppHandlers.token(r));
        return u != null && r.intParam(field) == u.uid ? u : null;
    }

    private String nick(int uid) {
        Users.User u = s.users.byId(uid);
        return u == null ? "" : u.nickname;
    }

    private String avatar(int uid) {
        Users.User u = s.users.byId(uid);
        return u == null ? "" : u.avatar;
    }

    static void register(final BackendServer s) {
        final GroupChatHandlers g = new GroupChatHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, g);
        }

        // RedEnvelopesAssignConfig
        s.handle("q103/getPlateformAssign", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("platformAssign", g.platformAssign);
            return m;
        });

        // RedEnvelopesInfo of the envelope sent; the sender must be in the group.
        s.handle("q103/sendGroupRed", r -> {
            Users.User u = g.caller(r, "sender");
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String groupId = r.param("group_id");
            if (!com.tencent.imsdk.TIMLoopback.groupMembers(groupId).contains(String.valueOf(u.uid))) {
                return fail(403, "您不在该群中");
            }
            long total;
            try {
                total = Long.parseLong(r.param("total_money").trim());
            } catch (NumberFormatException e) {
                return fail(400, "请输入金币数量");
            }
            return g.send(u, groupId, total, r.intParam("total_num"), r.param("send_word"));
        });

        // RedEnvelopesOpenResult: what the envelope is for the caller now.
        s.handle("q103/checkRedPackStatus", r -> {
            Users.User u = g.caller(r, "geter");
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Envelope e = g.envelopes.get(r.param("group_red_id"));
            if (e == null || !e.groupId.equals(r.param("group_id"))) return fail(404, "红包不存在");
            return g.result(e, u.uid);
        });

        // RedEnvelopesOpenResult: the caller takes the next share, once, while any is left and the envelope lasts.
        s.handle("q103/receiveGroupRed", r -> {
            Users.User u = g.caller(r, "geter");
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Envelope e = g.envelopes.get(r.param("group_red_id"));
            if (e == null || !e.groupId.equals(r.param("group_id"))) return fail(404, "红包不存在");
            if (!com.tencent.imsdk.TIMLoopback.groupMembers(e.groupId).contains(String.valueOf(u.uid))) {
                return fail(403, "您不在该群中");
            }
            if (status(e, u.uid) == 0) {
                long coins = e.left.remove(0);
                e.taken.add(new Share(u.uid, coins, System.currentTimeMillis() / 1000));
                u.coins += coins;
            }
            return g.result(e, u.uid);
        });

        // RedEnvelopesOpenDetail: the envelope and who took what; the best luck is the largest share once all are taken.
        s.handle("q103/getGroupRedList", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Envelope e = g.envelopes.get(r.param("group_red_id"));
            if (e == null || !e.groupId.equals(r.param("group_id"))) return fail(404, "红包不存在");
            Share best = null;
            if (e.left.isEmpty()) {
                for (Share share : e.taken) if (best == null || share.coins > best.coins) best = share;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Share share : e.taken) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", g.avatar(share.uid));
                row.put("nickname", g.nick(share.uid));
                row.put("get_time", share.time);
                row.put("get_money", String.valueOf(share.coins));
                row.put("is_best", share == best);
                rows.add(row);
            }
            Share mine = e.shareOf(u.uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", g.avatar(e.sender));
            m.put("nickname", g.nick(e.sender));
            m.put("send_word", e.word);
            m.put("self_geted", mine != null);
            m.put("self_get_amount", mine == null ? "0" : String.valueOf(mine.coins));
            m.put("total_num", e.num);
            m.put("receive_num", e.taken.size());
            long used = e.taken.isEmpty() ? 0 : e.taken.get(e.taken.size() - 1).time - e.sent;
            m.put("use_total_time", used < 60 ? Math.max(used, 1) + "秒" : (used / 60) + "分钟");
            m.put("redList", rows);
            return m;
        });

        // ChatInforMationBean: the fan group chat room as the caller sees it.
        s.handle("fansgroup/fansGroupChatRoom", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            int auid = r.intParam("auid");
            FanGroupHandlers.Group group = FanGroupHandlers.of(s).group(auid);
            FanGroupHandlers.Member member = group.members.get(u.uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fans_level", String.valueOf(member == null ? 0 : FanGroupHandlers.level(member.totalIntimacy, 1)));
            m.put("is_anchor", u.uid == auid ? 1 : 0);
            m.put("nowords", member != null && member.noword == 1 ? 1 : 0);
            m.put("online", com.tencent.imsdk.TIMLoopback.groupMembers(group.groupId()).size());
            return m;
        });
    }
}
