// Backend stand-in: the rank, search, fans/follows and events endpoints of the app's REST server,
// answered from what the server records: gifts and follows (AnchorHandlers), PK results and the
// events it runs.
package backend;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;

public final class DiscoverHandlers {
    /** Rows of a fans / follows page and of an events page, as the app asks for them. */
    static final int FANS_PAGE = 10;
    static final int EVENTS_PAGE = 5;
    static final int RECOMMENDED = 9;

    private static final Map<BackendServer, DiscoverHandlers> BY_SERVER = new WeakHashMap<>();
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM.dd");

    /** An event the server runs; its page is url. Times are unix seconds. */
    public static final class Event {
        public final String title;
        public final String url;
        public final String img;
        public final long start;
        public final long end;

        Event(String title, String url, String img, long start, long end) {
            this.title = title;
            this.url = url;
            this.img = img;
            this.start = start;
            this.end = end;
        }
    }

    /** A PK won by anchor, with the PK value and the viewer who gave most to it. */
    public static final class Pk {
        public final int anchor;
        public final int topViewer;
        public final long value;
        public final long time;

        Pk(int anchor, int topViewer, long value, long time) {
            this.anchor = anchor;
            this.topViewer = topViewer;
            this.value = value;
            this.time = time;
        }
    }

    private final BackendServer s;
    public final List<Event> events = new ArrayList<>();
    public final List<Pk> pks = new ArrayList<>();
    /** Rank positions ("spendChart", ...) by the users who hide their place there. */
    private final Map<String, Set<Integer>> hidden = new HashMap<>();

    private DiscoverHandlers(BackendServer s) {
        this.s = s;
    }

    public static DiscoverHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** Adds an event running from start to end (unix seconds); its page is path on this server. */
    public Event addEvent(String title, String path, String img, long start, long end) {
        synchronized (s) {
            Event e = new Event(title, path, img, start, end);
            events.add(e);
            return e;
        }
    }

    public void pk(int anchor, int topViewer, long value, long time) {
        synchronized (s) {
            pks.add(new Pk(anchor, topViewer, value, time));
        }
    }

    static void register(final BackendServer s) {
        final DiscoverHandlers d = new DiscoverHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, d);
        }
        long now = AnchorHandlers.now();
        d.addEvent("七日签到领金币", "/activity/signin", "/static/activity/signin.png", now - 86400 * 3, now + 86400 * 4);
        d.addEvent("新人主播扶持计划", "/activity/newanchor", "/static/activity/newanchor.png", now + 86400 * 2, now + 86400 * 9);
        d.addEvent("年度盛典", "/activity/annual", "/static/activity/annual.png", now - 86400 * 30, now - 86400 * 20);

        // A rank of a period (daily, week, month, total): "consume" the anchors by the gifts they
        // received, "spend" the users by the gifts they sent, "family" the families by their
        // members' gifts (no families here: empty). A user hiding their place is left out.
        s.handle("q101/chart", r -> {
            Users.User u = d.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            long from = periodStart(r.param("type"));
            Map<Integer, Long> sums = new HashMap<>();
            String posi = r.param("posi");
            for (AnchorHandlers.Anchor an : AnchorHandlers.of(s).anchors()) {
                for (AnchorHandlers.Event g : an.gifts) {
                    if (g.time < from) continue;
                    if ("consume".equals(posi)) sums.merge(an.uid, g.shell, Long::sum);
                    if ("spend".equals(posi)) sums.merge(g.uid, g.shell, Long::sum);
                }
            }
            Set<Integer> hiding = d.hidden.getOrDefault(hideKey(posi), new HashSet<>());
            List<Map<String, Object>> rows = new ArrayList<>();
            sums.entrySet().stream()
                    .filter(e -> e.getValue() > 0 && !hiding.contains(e.getKey()))
                    .sorted(Map.Entry.<Integer, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .forEach(e -> {
                        Map<String, Object> m = d.user(e.getKey());
                        m.put("numval", String.valueOf(e.getValue()));
                        m.put("level", 0);
                        m.put("familyLevel", "");
                        rows.add(m);
                    });
            BackendServer.Reply reply = list(rows, rows.size(), -1);
            reply.body.put("is_set_btn", hiding.contains(u.uid));
            return reply;
        });

        // The user hides ("setHideRank") or shows again ("cancelHideRank") their place in a rank.
        s.handle("v4/qiyu/setHideRank", r -> d.hide(r, true));
        s.handle("v4/qiyu/cancelHideRank", r -> d.hide(r, false));

        // The PKs won today ("daily") or yesterday: by PK value, the best one on top (castellan).
        s.handle("v4/qiyu420/pkChartList", r -> {
            if (d.self(r) == null) return fail(401, "登录已失效，请重新登录");
            long today = dayStart(LocalDate.now());
            long from = "yesterday".equals(r.param("type")) ? today - 86400 : today;
            long to = from + 86400;
            List<Pk> won = new ArrayList<>();
            for (Pk p : d.pks) {
                if (p.time >= from && p.time < to) won.add(p);
            }
            won.sort(Comparator.comparingLong((Pk p) -> p.value).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Pk p : won) {
                Map<String, Object> m = d.pair(p);
                m.put("pk_number", p.value);
                rows.add(m);
            }
            Map<String, Object> castellan = won.isEmpty() ? new LinkedHashMap<>() : d.pair(won.get(0));
            castellan.put("auid", won.isEmpty() ? "" : String.valueOf(won.get(0).anchor));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("castellanList", castellan);
            data.put("list", rows);
            return data;
        });

        // The fans of touid (who follow them) and the users touid follows, a page at a time;
        // isFollow and is_concern: the viewer (uid) follows the row's user.
        s.handle("q100/fansList", r -> d.people(r, true));
        s.handle("q100/concernList", r -> d.people(r, false));

        // Anchors to follow: the users who received most gifts, then the newest, without the viewer.
        s.handle("q100/searchRecommendedAnchor", r -> {
            Users.User u = d.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Map<Integer, Long> received = new HashMap<>();
            for (AnchorHandlers.Anchor an : AnchorHandlers.of(s).anchors()) {
                for (AnchorHandlers.Event g : an.gifts) received.merge(an.uid, g.shell, Long::sum);
            }
            List<Users.User> all = s.users.all();
            all.removeIf(x -> x.uid == u.uid);
            all.sort(Comparator.comparingLong((Users.User x) -> received.getOrDefault(x.uid, 0L)).reversed()
                    .thenComparing(Comparator.comparingInt((Users.User x) -> x.uid).reversed()));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Users.User x : all.subList(0, Math.min(RECOMMENDED, all.size()))) rows.add(d.found(u, x));
            return list(rows, rows.size(), -1);
        });

        // The users whose nickname holds the keyword or whose id it is; nothing for no keyword.
        s.handle("q100/search", r -> {
            Users.User u = d.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String kws = r.param("kws").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!kws.isEmpty()) {
                for (Users.User x : s.users.all()) {
                    if (x.nickname.contains(kws) || String.valueOf(x.uid).equals(kws)) rows.add(d.found(u, x));
                }
            }
            return list(rows, rows.size(), -1);
        });

        // The events, newest start first, a page (cpi from 0) at a time.
        s.handle("q101/activecolumn", r -> {
            if (d.self(r) == null) return fail(401, "登录已失效，请重新登录");
            List<Event> sorted = new ArrayList<>(d.events);
            sorted.sort(Comparator.comparingLong((Event e) -> e.start).reversed());
            int page = Math.max(0, r.intParam("cpi"));
            int from = Math.min(page * EVENTS_PAGE, sorted.size());
            int to = Math.min(from + EVENTS_PAGE, sorted.size());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Event e : sorted.subList(from, to)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", e.title);
                m.put("url", r.base + e.url);
                m.put("img", r.base + e.img);
                m.put("timespan", day(e.start) + "-" + day(e.end));
                m.put("start_time", String.valueOf(e.start));
                m.put("end_time", String.valueOf(e.end));
                rows.add(m);
            }
            return list(rows, sorted.size(), to < sorted.size() ? page + 1 : -1);
        });
    }

    private BackendServer.Reply hide(BackendServer.Request r, boolean hide) {
        Users.User u = self(r);
        if (u == null) return fail(401, "登录已失效，请重新登录");
        Set<Integer> set = hidden.computeIfAbsent(r.param("posi"), k -> new HashSet<>());
        if (hide) set.add(u.uid);
        else set.remove(u.uid);
        return BackendServer.ok(null);
    }

    private BackendServer.Reply people(BackendServer.Request r, boolean fans) {
        Users.User viewer = self(r);
        if (viewer == null) return fail(401, "登录已失效，请重新登录");
        Users.User owner = s.users.byId(r.intParam("touid"));
        if (owner == null) return fail(400, "用户不存在");
        AnchorHandlers a = AnchorHandlers.of(s);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Users.User x : s.users.all()) {
            if (x == owner || !(fans ? a.follows(x.uid, owner.uid) : a.follows(owner.uid, x.uid))) continue;
            Map<String, Object> m = user(x.uid);
            boolean followed = a.follows(viewer.uid, x.uid);
            m.put("isFollow", followed);
            m.put("is_concern", followed);
            rows.add(m);
        }
        int page = Math.max(1, r.intParam("page"));
        int from = Math.min((page - 1) * FANS_PAGE, rows.size());
        int to = Math.min(from + FANS_PAGE, rows.size());
        return list(new ArrayList<>(rows.subList(from, to)), rows.size(), to < rows.size() ? page + 1 : -1);
    }

    /** A search row: the user, whether the searcher follows them, a follow button but on oneself. */
    private Map<String, Object> found(Users.User searcher, Users.User x) {
        Map<String, Object> m = user(x.uid);
        m.put("level", 0);
        m.put("isFollow", AnchorHandlers.of(s).follows(searcher.uid, x.uid));
        m.put("showfollowbtn", x.uid == searcher.uid ? 0 : 1);
        return m;
    }

    private Map<String, Object> pair(Pk p) {
        Map<String, Object> viewer = user(p.topViewer);
        Map<String, Object> anchor = user(p.anchor);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid_avatar", viewer.get("avatar"));
        m.put("uid_nickname", viewer.get("nickname"));
        m.put("auid_avatar", anchor.get("avatar"));
        m.put("auid_nickname", anchor.get("nickname"));
        return m;
    }

    private Map<String, Object> user(int uid) {
        Users.User x = s.users.byId(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(uid));
        m.put("nickname", x == null ? String.valueOf(uid) : x.nickname);
        m.put("avatar", x == null ? "" : x.avatar);
        return m;
    }

    /** The logged-in user of the request, when the uid asked is that user's. */
    private Users.User self(BackendServer.Request r) {
        Users.User u = s.users.byToken(AppHandlers.token(r));
        return u != null && r.intParam("uid") == u.uid ? u : null;
    }

    /** The hide setting a rank position reads: the spend rank's is "spendChart". */
    private static String hideKey(String posi) {
        return "spend".equals(posi) ? "spendChart" : posi + "Chart";
    }

    private static long periodStart(String type) {
        LocalDate today = LocalDate.now();
        switch (type) {
            case "daily":
                return dayStart(today);
            case "week":
                return dayStart(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
            case "month":
                return dayStart(today.withDayOfMonth(1));
            default:
                return 0;
        }
    }

    private static long dayStart(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(MONTH_DAY);
    }
}
