// Backend stand-in: the anchor's daily coin task (Pingan) of the app's REST server. The coins of the gifts sent in an
// anchor's room today count toward the day's goal; the gift that fills it wins its sender a Pingan charm, which the
// server announces to every user of the app-wide group (normal_anchorCoinAmount).
package backend;

import com.tencent.imsdk.TIMLoopback;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;

public final class PinganHandlers {
    private static final Map<BackendServer, PinganHandlers> BY_SERVER = new WeakHashMap<>();

    private final BackendServer s;
    /** The coins an anchor's room must receive in a day to finish the task. */
    public long goal = 10000;
    /** Coins received from room gifts by anchor and day ("uid@yyyy-mm-dd"). */
    public final Map<String, Long> received = new LinkedHashMap<>();

    private PinganHandlers(BackendServer s) {
        this.s = s;
    }

    public static PinganHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    private static String today(int anchor) {
        return anchor + "@" + LocalDate.now();
    }

    /**
     * The charm a finishing gift wins, by the coins that gift was worth: under 100 天禧 (96), under 1000 天禄 (97),
     * under 10000 天福 (98), else 天宝 (99).
     */
    static String prid(long coins) {
        if (coins < 100) return "96";
        if (coins < 1000) return "97";
        if (coins < 10000) return "98";
        return "99";
    }

    /** A gift of coins sent in the anchor's room (GiftHandlers' room send calls this). */
    public void onGift(Users.User from, Users.User anchor, long coins) {
        long before;
        long goal;
        synchronized (this) {
            before = received.getOrDefault(today(anchor.uid), 0L);
            received.put(today(anchor.uid), before + coins);
            goal = this.goal;
        }
        if (before >= goal || before + coins < goal) return;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("uid", String.valueOf(from.uid));
        body.put("nickname", from.nickname);
        body.put("avatar", from.avatar);
        body.put("auid", String.valueOf(anchor.uid));
        body.put("prop", "平安符");
        body.put("prid", prid(coins));
        body.put("ver", 0);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", "normal_anchorCoinAmount");
        msg.put("msgBody", body);
        TIMLoopback.deliverGroupSystem(s.imBigGroupId,
                Base64.getEncoder().encode(Json.write(msg).getBytes(StandardCharsets.UTF_8)));
    }

    static void register(final BackendServer s) {
        final PinganHandlers h = new PinganHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // CoinProcessBean of the anchor named by uid: coinNum the coins counted toward today's goal (at most the goal),
        // maxCoinNum the goal, gold_num all the coins the room received today (the header shows it once finished).
        s.handle("v4/qiyu480/getDailyAnchorCoin", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            long got;
            long goal;
            synchronized (h) {
                got = h.received.getOrDefault(today(r.intParam("uid")), 0L);
                goal = h.goal;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coinNum", Math.min(got, goal));
            m.put("maxCoinNum", goal);
            m.put("gold_num", got);
            return m;
        });
    }
}
