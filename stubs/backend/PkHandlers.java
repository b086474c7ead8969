// Backend stand-in: PK between live anchors: the anchors one may challenge (online, followed, by id, one at
// random), the request and its answer, the mixing of both streams, the PK's stage and its end; the other side
// hears of each step through the IM stand-in as the real server tells it (C2C 9000x, room groups 900xx). While a
// PK runs, the gifts each anchor gets in their room are their score (progress, 90011); when its time is up the
// higher score wins: the punishment stage with the result (90008), the ranked settlement (90019), then its end.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PkHandlers {
    private static final Map<BackendServer, PkHandlers> BY_SERVER = new HashMap<>();
    /** Anchors in one page of the candidate list. */
    static final int PAGE = 10;
    /** Seconds the receiver has to answer a request. */
    static final int REQUEST_SECONDS = 60;
    /** Seconds a PK runs once both streams are mixed. */
    static final int PK_SECONDS = 300;
    /** Seconds of the punishment stage after a PK's result. */
    static final int PUNISH_SECONDS = 60;
    /** Rank points a win gives and a loss takes; POINTS_PER_LEVEL points a rank level (1 bronze .. 6 king). */
    static final int WIN_POINTS = 20, LOSS_POINTS = 10, POINTS_PER_LEVEL = 100;
    /** The PK's stages as /pk/getPKStatus names them: the fight, then the punishment. */
    static final int STAGE_FIGHT = 1, STAGE_PUNISH = 2;

    static final int REQUESTED = 0, ACCEPTED = 1, RUNNING = 2, CLOSED = 3, PUNISHING = 4;

    /** A PK from its request on: who asked (suid) whom (ruid), its state and when it runs out. */
    public static final class Pk {
        public final int id;
        public final int suid;
        public final int ruid;
        public int state = REQUESTED;
        /** When the fight stage, then the punishment stage, ends (ms). */
        public long endsAt;
        /** Coins each giver sent to either anchor during the fight, by anchor then giver, in order of giving. */
        public final Map<Integer, Map<Integer, Long>> gifts = new HashMap<>();
        /** The winner once the fight is over, 0 on a draw. */
        public int winner;

        public Pk(int id, int suid, int ruid) {
            this.id = id;
            this.suid = suid;
            this.ruid = ruid;
        }
    }

    private final BackendServer s;
    public final Map<Integer, Pk> pks = new LinkedHashMap<>();
    /** Anchors who said they take no more PK requests today. */
    public final Set<Integer> noRequestsToday = new LinkedHashSet<>();
    /** Each anchor's PKs won in a row. */
    public final Map<Integer, Integer> wins = new HashMap<>();
    /** Each anchor's rank points. */
    public final Map<Integer, Integer> points = new HashMap<>();
    /** Seconds a PK's fight and its punishment last (the server's settings). */
    public int pkSeconds = PK_SECONDS;
    public int punishSeconds = PUNISH_SECONDS;
    private int nextId = 1;

    private PkHandlers(BackendServer s) {
        this.s = s;
    }

    public static PkHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The PK an anchor is in (not closed), or null. */
    public synchronized Pk current(int anchor) {
        for (Pk p : pks.values()) {
            advance(p);
            if (p.state != CLOSED && (p.suid == anchor || p.ruid == anchor)) return p;
        }
        return null;
    }

    /** Moves a PK on once its stage's time is up: the fight to its result, the punishment to the PK's end. */
    private synchronized void advance(Pk p) {
        if (p.state == RUNNING && System.currentTimeMillis() >= p.endsAt) {
            settle(p);
        } else if (p.state == PUNISHING && System.currentTimeMillis() >= p.endsAt) {
            p.state = CLOSED;
        }
    }

    private static long total(Pk p, int anchor) {
        long sum = 0;
        for (long coins : p.gifts.getOrDefault(anchor, Collections.emptyMap()).values()) sum += coins;
        return sum;
    }

    /** The anchor's givers in the PK, the biggest first. */
    private List<Map.Entry<Integer, Long>> givers(Pk p, int anchor) {
        List<Map.Entry<Integer, Long>> l = new ArrayList<>(p.gifts.getOrDefault(anchor, Collections.emptyMap()).entrySet());
        l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return l.subList(0, Math.min(3, l.size()));
    }

    static int level(int points) {
        return Math.min(6, 1 + points / POINTS_PER_LEVEL);
    }

    /** A gift of coins to an anchor in their room: it scores for them while their PK's fight goes on. */
    public synchronized void gift(int from, int to, long coins) {
        Pk p = current(to);
        if (p == null || p.state != RUNNING) return;
        p.gifts.computeIfAbsent(to, k -> new LinkedHashMap<>()).merge(from, coins, Long::sum);
        Map<String, Object> progress = progress(p);
        tellRoom(p.suid, 90011, progress);
        tellRoom(p.ruid, 90011, progress);
    }

    /** One anchor's side of the PK as the progress messages carry it (PKValueNewBean). */
    private Map<String, Object> side(Pk p, int anchor) {
        List<Object> top = new ArrayList<>();
        for (Map.Entry<Integer, Long> g : givers(p, anchor)) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("uid", g.getKey());
            a.put("avatar", s.users.byId(g.getKey()).avatar);
            top.add(a);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("auid", String.valueOf(anchor));
        m.put("contribution", String.valueOf(total(p, anchor)));
        m.put("uidOfData", top);
        m.put("winTimes", wins.getOrDefault(anchor, 0));
        m.put("level", level(points.getOrDefault(anchor, 0)));
        m.put("is_protect", 0);
        m.put("is_rank", 1);
        return m;
    }

    /** The PK's progress (PkProcessNewBean): both sides, the stage and its seconds left, the result once known. */
    private Map<String, Object> progress(Pk p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pk_id", String.valueOf(p.id));
        m.put("send", side(p, p.suid));
        m.put("receive", side(p, p.ruid));
        Map<String, Object> stage = new LinkedHashMap<>();
        stage.put("stage", p.state == RUNNING ? STAGE_FIGHT : p.state == PUNISHING ? STAGE_PUNISH : 0);
        stage.put("time", secondsLeft(p));
        m.put("pkstage", stage);
        if (p.state == PUNISHING || p.state == CLOSED && p.endsAt > 0) {
            Map<String, Object> result = new LinkedHashMap<>();
            if (p.winner != 0) {
                result.put("winUid", String.valueOf(p.winner));
                result.put("loseUid", String.valueOf(p.winner == p.suid ? p.ruid : p.suid));
            }
            result.put("sendUid", String.valueOf(p.suid));
            result.put("receiveUid", String.valueOf(p.ruid));
            m.put("result", result);
        }
        return m;
    }

    /** Whole seconds left in the PK's stage, rounded up. */
    private static long secondsLeft(Pk p) {
        return p.state == RUNNING || p.state == PUNISHING ? Math.max(0, (p.endsAt - System.currentTimeMillis() + 999) / 1000) : 0;
    }

    /**
     * The fight is over: the higher score wins (equal scores draw), the winner's streak and rank points go up,
     * the loser's streak ends and points go down; both rooms hear of the punishment stage with the result (90008)
     * and of the ranked settlement (90019).
     */
    private void settle(Pk p) {
        long sScore = total(p, p.suid), rScore = total(p, p.ruid);
        p.winner = sScore == rScore ? 0 : sScore > rScore ? p.suid : p.ruid;
        Map<Integer, String> change = new HashMap<>();
        for (int anchor : new int[]{p.suid, p.ruid}) {
            int before = points.getOrDefault(anchor, 0);
            int after = p.winner == 0 ? before : p.winner == anchor ? before + WIN_POINTS : Math.max(0, before - LOSS_POINTS);
            points.put(anchor, after);
            change.put(anchor, (after >= before ? "+" : "") + (after - before));
            if (p.winner != 0) wins.put(anchor, p.winner == anchor ? wins.getOrDefault(anchor, 0) + 1 : 0);
        }
        p.state = PUNISHING;
        p.endsAt = System.currentTimeMillis() + punishSeconds * 1000L;
        Map<String, Object> progress = progress(p);
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("sInfo", rankInfo(p, p.suid, change.get(p.suid)));
        rank.put("rInfo", rankInfo(p, p.ruid, change.get(p.ruid)));
        for (int anchor : new int[]{p.suid, p.ruid}) {
            tellRoom(anchor, 90008, progress);
            tellRoom(anchor, 90019, rank);
        }
    }

    /** One anchor's line of the ranked settlement (PkRankFinal.InfoEntity). */
    private Map<String, Object> rankInfo(Pk p, int anchor, String scoreChange) {
        Users.User a = s.users.byId(anchor);
        List<Object> top = new ArrayList<>();
        for (Map.Entry<Integer, Long> g : givers(p, anchor)) {
            Users.User u = s.users.byId(g.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.uid);
            m.put("shell", g.getValue());
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            top.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", anchor);
        m.put("score", points.getOrDefault(anchor, 0));
        m.put("scoreChange", scoreChange);
        m.put("level", level(points.getOrDefault(anchor, 0)));
        m.put("nickname", a.nickname);
        m.put("is_win", p.winner == anchor ? 1 : 0);
        m.put("winTimes", wins.getOrDefault(anchor, 0));
        m.put("avatar", a.avatar);
        m.put("uidOfData", top);
        m.put("is_protect", 0);
        return m;
    }

    /** Anchors live now, other than uid and not in a PK, in the order they went live. */
    private List<Users.User> candidates(int uid) {
        List<Users.User> out = new ArrayList<>();
        for (Users.User a : s.users.all()) {
            if (a.uid == uid || LiveHandlers.of(s).room(a.uid) == null || current(a.uid) != null) continue;
            out.add(a);
        }
        return out;
    }

    private Map<String, Object> anchor(Users.User a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(a.uid));
        m.put("avatar", a.avatar);
        m.put("nickname", a.nickname);
        m.put("level", ProfileHandlers.level(ProfileHandlers.of(s).profile(a.uid).exp));
        return m;
    }

    /** What the server tells a user in person, from another user, as the C2C parser reads it. */
    private void tellUser(int to, Users.User from, int action, Map<String, Object> param) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userAction", action);
        body.put("userId", String.valueOf(from.uid));
        body.put("nickName", from.nickname);
        body.put("headPic", from.avatar);
        body.put("param", Json.write(param));
        TIMLoopback.deliverToUser(String.valueOf(to), String.valueOf(from.uid), textMessage(body));
    }

    /** What the server tells a live room's group. */
    private void tellRoom(int anchor, int action, Map<String, Object> param) {
        LiveHandlers.Room room = LiveHandlers.of(s).room(anchor);
        if (room == null) return;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userAction", action);
        body.put("param", Json.write(param));
        TIMLoopback.deliverToGroup(room.groupId, "admin", textMessage(body));
    }

    private static TIMMessage textMessage(Map<String, Object> body) {
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(Json.write(body));
        m.addElement(text);
        return m;
    }

    private Pk pk(String id) {
        try {
            return pks.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static void register(final BackendServer s) {
        final PkHandlers h = new PkHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // Anchors the live anchor (uid) may challenge: type 0 all live ones, 1 those they follow; a search_uid
        // keeps that anchor only. Pages of PAGE from cpi 1.
        BackendServer.Handler candidates = r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            List<Object> all = new ArrayList<>();
            synchronized (h) {
                for (Users.User a : h.candidates(u.uid)) {
                    if (r.intParam("type") == 1 && !AnchorHandlers.of(s).follows(u.uid, a.uid)) continue;
                    if (!r.param("search_uid").isEmpty() && !r.param("search_uid").trim().equals(String.valueOf(a.uid))) continue;
                    all.add(h.anchor(a));
                }
            }
            int page = Math.max(1, r.intParam("cpi"));
            int from = Math.min(all.size(), (page - 1) * PAGE);
            int to = Math.min(all.size(), from + PAGE);
            return list(all.subList(from, to), all.size(), to < all.size() ? page + 1 : -1);
        };
        s.handle("/pk/canPKLiveAnchorList", candidates);
        s.handle("/live/canPKLiveAnchorList", candidates);

        // One live anchor at random for the random match.
        BackendServer.Handler random = r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                List<Users.User> all = h.candidates(u.uid);
                if (all.isEmpty()) return fail(400, "暂无可匹配的主播");
                Collections.shuffle(all);
                return ok(h.anchor(all.get(0)));
            }
        };
        s.handle("/pk/randCanPKLiveAnchor", random);
        s.handle("/v4/qiyu423/randCanPKLiveAnchor", random);
        s.handle("/pk/cancelRandPK", r -> AppHandlers.self(s, r) == null ? fail(401, "登录已失效，请重新登录") : ok(new LinkedHashMap<>()));

        // A live anchor (uid) asks another (ouid) for a PK: the other one gets the request (90003).
        s.handle("/pk/sendPKrequest", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null || !String.valueOf(u.uid).equals(r.param("uid"))) return fail(401, "登录已失效，请重新登录");
            Users.User o = s.users.byId(r.intParam("ouid"));
            if (LiveHandlers.of(s).room(u.uid) == null) return fail(400, "请先开播");
            if (o == null || o.uid == u.uid || LiveHandlers.of(s).room(o.uid) == null) return fail(400, "该主播不在线或未在直播");
            Pk pk;
            synchronized (h) {
                if (h.noRequestsToday.contains(o.uid)) return fail(400, "对方今日不再接受PK邀请");
                Pk again = r.intParam("is_pkAgain") == 1 ? h.pk(r.param("end_pk_id")) : null;
                if (h.current(u.uid) != null && h.current(u.uid) != again) return fail(400, "你正在PK中");
                if (h.current(o.uid) != null && h.current(o.uid) != again) return fail(400, "对方正在PK中");
                if (again != null) again.state = CLOSED;
                pk = new Pk(h.nextId++, u.uid, o.uid);
                h.pks.put(pk.id, pk);
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("is_pkAgain", r.intParam("is_pkAgain"));
            param.put("pk_id", String.valueOf(pk.id));
            param.put("suid", String.valueOf(u.uid));
            param.put("ruid", String.valueOf(o.uid));
            param.put("request_time", REQUEST_SECONDS);
            param.put("send_nickname", u.nickname);
            param.put("receive_nickname", o.nickname);
            param.put("send_avatar", u.avatar);
            param.put("receive_avatar", o.avatar);
            param.put("old_pk_id", r.param("end_pk_id").isEmpty() ? "0" : r.param("end_pk_id"));
            h.tellUser(o.uid, u, 90003, param);
            Map<String, Object> m = new LinkedHashMap<>(param);
            m.remove("suid");
            m.remove("ruid");
            return ok(m);
        });

        // The answer to a request: 1 the receiver accepts (90004 to the sender), 2 refuses (90005; with
        // today_noreceive 1 no more requests today), 3 the sender withdraws or it timed out (90007 to the receiver).
        s.handle("/pk/responsePK", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            int status = r.intParam("status");
            Pk pk;
            synchronized (h) {
                pk = h.pk(r.param("pk_id"));
                if (pk == null || pk.state != REQUESTED) return fail(400, "PK邀请已失效");
                if (status == 3 ? pk.suid != u.uid : pk.ruid != u.uid) return fail(400, "PK邀请已失效");
                pk.state = status == 1 ? ACCEPTED : CLOSED;
                if (status == 2 && r.intParam("today_noreceive") == 1) h.noRequestsToday.add(u.uid);
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("pk_id", String.valueOf(pk.id));
            if (status == 1) {
                param.put("old_pk_id", r.param("old_pk_id").isEmpty() ? "0" : r.param("old_pk_id"));
                h.tellUser(pk.suid, u, 90004, param);
            } else if (status == 2) {
                param.put("context", "对方拒绝了你的PK邀请");
                h.tellUser(pk.suid, u, 90005, param);
            } else {
                h.tellUser(pk.ruid, u, 90007, param);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pk_id", pk.id);
            return ok(m);
        });

        // The sender mixes both streams once the request is accepted: the PK starts in both rooms (90006).
        s.handle("/pk/sureToMix", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Pk pk;
            synchronized (h) {
                pk = h.pk(r.param("pk_id"));
                if (pk == null || pk.state != ACCEPTED || pk.suid != u.uid) return fail(400, "PK邀请已失效");
                pk.state = RUNNING;
                pk.endsAt = System.currentTimeMillis() + h.pkSeconds * 1000L;
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("pk_id", pk.id);
            param.put("pk_grab_time", h.pkSeconds);
            param.put("suid", String.valueOf(pk.suid));
            param.put("ruid", String.valueOf(pk.ruid));
            param.put("sWinTimes", h.wins.getOrDefault(pk.suid, 0));
            param.put("rWinTimes", h.wins.getOrDefault(pk.ruid, 0));
            param.put("splayUrl", Collections.singletonList(LiveHandlers.of(s).room(pk.suid).streamUrl));
            param.put("rplayUrl", Collections.singletonList(LiveHandlers.of(s).room(pk.ruid).streamUrl));
            param.put("is_rank", 1);
            h.tellRoom(pk.suid, 90006, param);
            h.tellRoom(pk.ruid, 90006, param);
            return ok(new LinkedHashMap<>());
        });

        // The stage of the anchor's PK (1 the fight, 2 the punishment, with the seconds left; 0 none).
        s.handle("/pk/getPKStatus", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (h) {
                Pk pk = h.current(r.intParam("auid"));
                m.put("stage", pk == null ? 0 : pk.state == RUNNING ? STAGE_FIGHT : pk.state == PUNISHING ? STAGE_PUNISH : 0);
                m.put("time", pk == null ? 0 : secondsLeft(pk));
            }
            return ok(m);
        });

        // The progress of the anchor's (auid) PK: both scores, the stage and, after the fight, the result.
        s.handle("/pk/getPKProgress", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                Pk pk = h.current(r.intParam("auid"));
                if (pk == null || pk.state != RUNNING && pk.state != PUNISHING) return fail(400, "PK已结束");
                return ok(h.progress(pk));
            }
        });

        // An anchor closes the PK: both rooms hear of its end (90009).
        s.handle("/pk/pkAgainEndPk", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            Pk pk;
            synchronized (h) {
                pk = h.pk(r.param("pk_id"));
                if (pk == null || pk.state == CLOSED) return fail(400, "PK已结束");
                pk.state = CLOSED;
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("pk_id", String.valueOf(pk.id));
            h.tellRoom(pk.suid, 90009, param);
            h.tellRoom(pk.ruid, 90009, param);
            return ok(new LinkedHashMap<>());
        });

        // Mixing the two anchors' streams ("start"/"cancel"); element 1 is the mixer's answer, code 0 success.
        s.handle("/slive/mixpkstream", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            boolean both = LiveHandlers.of(s).room(r.intParam("left")) != null && LiveHandlers.of(s).room(r.intParam("right")) != null;
            Map<String, Object> mixer = new LinkedHashMap<>();
            mixer.put("code", both || "cancel".equals(r.param("command")) ? 0 : 1);
            List<Object> data = new ArrayList<>();
            data.add(r.param("command"));
            data.add(mixer);
            return list(data, data.size(), -1);
        });
    }
}
