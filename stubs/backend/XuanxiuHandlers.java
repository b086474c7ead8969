// Backend stand-in: the anchors' xuanxiu (炫秀) of the app's REST server. Viewers chip in to an anchor's three camps
// (1 颜值, 2 穿搭, 3 才艺) on the server's web pages, outside the app; chipIn records one as those pages do and tells the
// anchor's room its new totals (normal_xxChipin to the app-wide group). Rounds of a set length run back to back from
// the server's start. /xuanxiu/anchorInfo answers the anchor's totals of the running round, its rank among the anchors
// by their totals today and in the last round, its winning camp of the last round, the seconds left of the round and
// the cap of a camp in a round.
package backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class XuanxiuHandlers {
    private static final Map<BackendServer, XuanxiuHandlers> BY_SERVER = new WeakHashMap<>();

    private final BackendServer s;
    /** The cap of a camp in a round (maxLimit). */
    public long cap = 20000;
    /** The length of a round in seconds, and when the first began. */
    public long round = 3600;
    public long firstRound = AnchorHandlers.now();
    /** The chip-ins: {anchor uid, camp (1 .. 3), coins, time in seconds}. */
    public final List<long[]> chips = new ArrayList<>();

    private XuanxiuHandlers(BackendServer s) {
        this.s = s;
    }

    public static XuanxiuHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** Coins chipped in now to the anchor's camp (1 .. 3); the anchor's room gets its totals of the round. */
    public void chipIn(int anchor, int camp, long coins) {
        long now = AnchorHandlers.now();
        long[] t;
        synchronized (this) {
            chips.add(new long[] {anchor, camp, coins, now});
            t = totals(roundStart(now), now + 1).get((long) anchor);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("room", t[i]);
            list.put(String.valueOf(i + 1), room);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("room_uid", String.valueOf(anchor));
        body.put("roomXuanxiuList", list);
        GameHandlers.of(s).broadcast("normal_xxChipin", body);
    }

    private long roundStart(long time) {
        return time - Math.floorMod(time - firstRound, round);
    }

    /** Each anchor's camp totals of the chip-ins from (inclusive) to (exclusive). */
    private Map<Long, long[]> totals(long from, long to) {
        Map<Long, long[]> all = new LinkedHashMap<>();
        for (long[] c : chips) {
            if (c[3] >= from && c[3] < to) all.computeIfAbsent(c[0], a -> new long[3])[(int) c[1] - 1] += c[2];
        }
        return all;
    }

    /** The anchor's place (from 1) among the anchors by their camps' sum; 0 without a chip-in. */
    private static int rank(Map<Long, long[]> all, long anchor) {
        if (!all.containsKey(anchor)) return 0;
        int rank = 1;
        for (long[] t : all.values()) {
            if (sum(t) > sum(all.get(anchor))) rank++;
        }
        return rank;
    }

    private static long sum(long[] t) {
        return t[0] + t[1] + t[2];
    }

    static void register(final BackendServer s) {
        final XuanxiuHandlers h = new XuanxiuHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // AnchorInfo of the anchor named by uid.
        s.handle("xuanxiu/anchorInfo", r -> {
            long uid = r.intParam("uid");
            long now = AnchorHandlers.now();
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (h) {
                long start = h.roundStart(now);
                long[] t = h.totals(start, now + 1).getOrDefault(uid, new long[3]);
                Map<Long, long[]> last = h.totals(start - h.round, start);
                long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                String lastCamp = "";
                if (last.containsKey(uid)) {
                    long[] l = last.get(uid);
                    lastCamp = l[0] >= l[1] && l[0] >= l[2] ? "1" : l[1] >= l[2] ? "2" : "3";
                }
                m.put("yz", t[0]);
                m.put("cd", t[1]);
                m.put("cy", t[2]);
                m.put("maxLimit", h.cap);
                m.put("todayRank", rank(h.totals(midnight, now + 1), uid));
                m.put("lastRank", rank(last, uid));
                m.put("lastCamp", lastCamp);
                m.put("countdown", start + h.round - now);
            }
            return m;
        });
    }
}
