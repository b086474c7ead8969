// Backend stand-in: the endpoints of the app's REST server that the main screen and the "Me" tab call (profile,
// guild type, daily sign-in, event promotion, resource list, link-mic level, recharge status, statistics).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;

/**
 * Keeps, per user, what these endpoints answer from beyond the account and wallet (Users.User): level,
 * identity check and the sign-in run. Tests reach the state of a server through {@link #of(BackendServer)}.
 */
public final class MainHandlers {
    /** Coins of the 1st..7th day of a sign-in run. */
    public static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};

    /** What the server keeps about a user beyond the account. */
    public static final class Profile {
        public int level = 1;
        public boolean member;
        /** 1 not passed, 2 checking, 3 not submitted, 4 passed. */
        public String authStatus = "3";
        public boolean signer;
        public String sign = "";
        public String family = "";
        /** Days signed in a row, ending on lastSignIn. */
        public int signRun;
        public LocalDate lastSignIn;
        /** Statistics the app reported: "type/posi" -> count. */
        public final Map<String, Integer> statistics = new HashMap<>();
    }

    private static final Map<BackendServer, MainHandlers> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<Integer, Profile> profiles = new HashMap<>();
    /** The event promotion of the main screen; no link or no image means none. */
    public final Map<String, Object> promotion = new LinkedHashMap<>();
    /** Entrance effects to download: name -> link; their version changes whenever the list changes. */
    public final Map<String, String> effects = new LinkedHashMap<>();
    /** Lowest level that may link mic. */
    public int linkMicLevel = 5;

    private MainHandlers() {
        promotion.put("url", "");
        promotion.put("img", "");
    }

    public static MainHandlers of(BackendServer s) {
        return SERVERS.get(s);
    }

    public synchronized Profile profile(Users.User u) {
        return profiles.computeIfAbsent(u.uid, k -> new Profile());
    }

    static void register(final BackendServer s) {
        final MainHandlers m = new MainHandlers();
        SERVERS.put(s, m);

        // q100/getUserInfo is answered by ProfileHandlers from userInfo below.

        // The guild of the caller; the "type" field carries the uid.
        s.handle("q100/getOrganizeUserType", r -> {
            Users.User u = caller(s, r, "type");
            if (u == null) {
                return fail(401, "登录已失效，请重新登录");
            }
            GroupChatHandlers.Guild guild = GroupChatHandlers.of(s).guildOf(u);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("group_id", guild == null ? "" : guild.groupId);
            t.put("organize_id", guild == null ? "" : guild.organizeId);
            t.put("organize_user_type", guild == null ? 0 : guild.type);
            return t;
        });

        s.handle("q100/signinLog", r -> {
            Users.User u = caller(s, r, "uid");
            return u == null ? fail(401, "登录已失效，请重新登录") : m.signList(m.profile(u));
        });

        // Signs the caller in for today: the run goes on from yesterday or starts again, and the day's coins are added.
        s.handle("q100/signin", r -> {
            Users.User u = caller(s, r, "uid");
            if (u == null) {
                return fail(401, "登录已失效，请重新登录");
            }
            Profile p = m.profile(u);
            LocalDate today = LocalDate.now();
            if (today.equals(p.lastSignIn)) {
                return fail(400, "今日已签到");
            }
            int run = m.runBefore(p, today);
            p.signRun = run + 1;
            p.lastSignIn = today;
            u.coins += SIGN_COINS[run];
            return new LinkedHashMap<String, Object>();
        });

        // q102/newhotrank is answered by HotRankHandlers: the promotion below, with the hot rank of a live anchor.

        s.handle("common/resourcesv2", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, String> e : m.effects.entrySet()) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("name", e.getKey());
                d.put("url", e.getValue());
                data.add(d);
            }
            Map<String, Object> effects = new LinkedHashMap<>();
            effects.put("version", Integer.toHexString(m.effects.hashCode()));
            effects.put("data", data);
            // No beauty licence is offered: an empty version matches what the app has when it has none.
            Map<String, Object> licence = new LinkedHashMap<>();
            licence.put("version", "");
            licence.put("androidUrl", "");
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("jinchangtexiao", effects);
            res.put("sensearlic", licence);
            return res;
        });

        s.handle("q103/getLimitGameLv", r -> {
            Map<String, Object> lv = new LinkedHashMap<>();
            lv.put("msg_level", m.linkMicLevel);
            return lv;
        });

        // Nothing recharges here (payment is a web page only), so no user has recharged.
        s.handle("activity/isRecharge", r -> {
            Map<String, Object> rc = new LinkedHashMap<>();
            rc.put("is_recharge", false);
            return rc;
        });

        s.handle("q100/liveListStatistics", r -> {
            Users.User u = caller(s, r, "uid");
            if (u != null) {
                m.profile(u).statistics.merge(r.param("type") + "/" + r.param("posi"), 1, Integer::sum);
            }
            return new LinkedHashMap<String, Object>();
        });
    }

    /** The user of the request's session token, else the user whose id is in the given field. */
    private static Users.User caller(BackendServer s, BackendServer.Request r, String uidField) {
        Users.User u = s.users.byToken(AppHandlers.token(r));
        return u != null ? u : s.users.byId(r.intParam(uidField));
    }

    /** UserInfo as the app reads it. */
    synchronized Map<String, Object> userInfo(BackendServer s, Users.User u) {
        Profile p = profile(u);
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("uid", String.valueOf(u.uid));
        i.put("nickname", u.nickname);
        i.put("avatar", u.avatar);
        i.put("sex", u.sex);
        i.put("cellphone", u.phone);
        i.put("level", p.level);
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("level", String.valueOf(u.vipLevel));
        vip.put("onimg", "");
        i.put("vip", vip);
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("img", "");
        medals.put("onimg", "");
        i.put("medals", medals);
        i.put("isMember", p.member);
        i.put("coin", String.valueOf(u.coins));
        i.put("authStatus", p.authStatus);
        i.put("is_signer", p.signer);
        i.put("sign", p.sign);
        i.put("familyname", p.family);
        // counted from the follows the server keeps (q100/follow)
        i.put("concern", String.valueOf(ProfileHandlers.of(s).concern(u)));
        i.put("fans", String.valueOf(ProfileHandlers.of(s).fans(u)));
        i.put("invester", new ArrayList<String>());
        i.put("showGrowfund", "");
        i.put("groupFundUrl", "");
        i.put("isCompleteGrowfund", false);
        i.put("isGetHonorCoin", false);
        return i;
    }

    /** SignList: the run so far (today included once signed) and the coins of each day. */
    synchronized Map<String, Object> signList(Profile p) {
        LocalDate today = LocalDate.now();
        boolean signedToday = today.equals(p.lastSignIn);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("keepOn", String.valueOf(signedToday ? p.signRun : runBefore(p, today)));
        status.put("todaySignIn", signedToday);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int d = 0; d < SIGN_COINS.length; d++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("days", String.valueOf(d + 1));
            item.put("coins", String.valueOf(SIGN_COINS[d]));
            items.add(item);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("status", status);
        list.put("items", items);
        return list;
    }

    /** Days of the run that today's sign-in continues: 0 after a gap or a full week. */
    private int runBefore(Profile p, LocalDate today) {
        boolean continues = p.lastSignIn != null && p.lastSignIn.plusDays(1).equals(today);
        return continues && p.signRun < SIGN_COINS.length ? p.signRun : 0;
    }
}
