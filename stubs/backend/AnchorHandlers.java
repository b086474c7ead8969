// Backend stand-in: the anchor-helper endpoints of the app's REST server (today's live report, live
// data with its 7-day chart, gift-sender and VIP lists, strategies) and following a user, answered
// from what the server records of each anchor: lives, gifts, VIP openings, chatters, watchers, follows.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.ToLongFunction;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;

public final class AnchorHandlers {
    /** Rows of a gift-sender or VIP page, as the app numbers them. */
    static final int RANK_PAGE = 5;
    static final int STRATEGY_PAGE = 10;

    private static final Map<BackendServer, AnchorHandlers> BY_SERVER = new WeakHashMap<>();
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Something that happened in an anchor's room: who (uid), how much (shell), when (seconds). */
    public static final class Event {
        public final int uid;
        public final long shell;
        public final long time;

        Event(int uid, long shell, long time) {
            this.uid = uid;
            this.shell = shell;
            this.time = time;
        }
    }

    /** What the server knows of one anchor; a live with end 0 is still on. */
    public static final class Anchor {
        public final int uid;
        public final List<long[]> lives = new ArrayList<>();
        public final List<Event> gifts = new ArrayList<>();
        public final List<Event> vips = new ArrayList<>();
        public final List<Event> chats = new ArrayList<>();
        public final List<Event> watches = new ArrayList<>();
        public final List<Event> shares = new ArrayList<>();

        Anchor(int uid) {
            this.uid = uid;
        }
    }

    /** A strategy article of the helper; an outside one opens href as a web page. */
    public static final class Strategy {
        public final String id;
        public String title;
        public String summary;
        public String pic = "";
        public String contents;
        public String href = "";
        public boolean outside;
        public int clicks;

        Strategy(String id, String title, String summary, String contents) {
            this.id = id;
            this.title = title;
            this.summary = summary;
            this.contents = contents;
        }
    }

    private final BackendServer s;
    private final Map<Integer, Anchor> anchors = new LinkedHashMap<>();
    /** uid -> (followed uid -> since, seconds). */
    private final Map<Integer, Map<Integer, Long>> follows = new HashMap<>();
    public final List<Strategy> strategies = new ArrayList<>();

    private AnchorHandlers(BackendServer s) {
        this.s = s;
    }

    /** The anchor state of a server. */
    public static AnchorHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The anchors the server has a record of. */
    public List<Anchor> anchors() { synchronized (s) { return new ArrayList<>(anchors.values()); } }

    public Anchor anchor(int uid) {
        synchronized (s) {
            return anchors.computeIfAbsent(uid, Anchor::new);
        }
    }

    /** Records a live of the anchor from start to end (seconds; end 0 while it is on). */
    public void live(int anchor, long start, long end) {
        synchronized (s) {
            anchor(anchor).lives.add(new long[]{start, end});
        }
    }

    public void gift(int anchor, int from, long shell, long time) {
        synchronized (s) {
            anchor(anchor).gifts.add(new Event(from, shell, time));
        }
    }

    public void vip(int anchor, int uid, long time) {
        synchronized (s) {
            anchor(anchor).vips.add(new Event(uid, 0, time));
        }
    }

    public void chat(int anchor, int uid, long time) {
        synchronized (s) {
            anchor(anchor).chats.add(new Event(uid, 0, time));
        }
    }

    public void watch(int anchor, int uid, long time) {
        synchronized (s) {
            anchor(anchor).watches.add(new Event(uid, 0, time));
        }
    }

    public void follow(int uid, int followed, long time) {
        synchronized (s) {
            follows.computeIfAbsent(uid, k -> new HashMap<>()).put(followed, time);
        }
    }

    public boolean follows(int uid, int followed) {
        synchronized (s) {
            return follows.getOrDefault(uid, new HashMap<>()).containsKey(followed);
        }
    }

    /** When uid began following followed (seconds), or null. */
    public Long followedSince(int uid, int followed) {
        synchronized (s) {
            return follows.getOrDefault(uid, new HashMap<>()).get(followed);
        }
    }

    public Strategy addStrategy(String title, String summary, String contents) {
        synchronized (s) {
            Strategy st = new Strategy(String.valueOf(strategies.size() + 1), title, summary, contents);
            strategies.add(st);
            return st;
        }
    }

    static void register(final BackendServer s) {
        final AnchorHandlers a = new AnchorHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, a);
        }
        a.addStrategy("新人主播开播指南", "开播前要准备什么，开播后怎样留住观众",
                "<h3>新人主播开播指南</h3><p>固定开播时间，让观众知道什么时候能找到你。</p>"
                        + "<p>开播前写好标题、选好封面，开播后主动和进房的观众打招呼。</p>");
        a.addStrategy("如何提升直播间收入", "用好礼物答谢和粉丝团，让支持你的人被看见",
                "<h3>如何提升直播间收入</h3><p>每份礼物都及时答谢，点名感谢送礼的观众。</p>"
                        + "<p>引导观众加入粉丝团，定期回馈榜单上的粉丝。</p>");

        // Today's figures of an anchor: time live, gift income and the number of gift senders.
        s.handle("helper/help10/liveInfomation", r -> {
            Users.User u = a.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Anchor an = a.anchor(u.uid);
            long[] today = today();
            Map<String, Object> info = a.userMap(u);
            Map<String, Object> liveLong = new LinkedHashMap<>();
            liveLong.put("totalTimeSpan", minutesLive(an, today[0], today[1]));
            info.put("liveLong", liveLong);
            Map<String, Object> cash = new LinkedHashMap<>();
            cash.put("todayGrabIncome", shell(an.gifts, today[0], today[1]));
            info.put("cashIncome", cash);
            Map<String, Object> senders = new LinkedHashMap<>();
            senders.put("total", distinct(an.gifts, today[0], today[1]));
            info.put("sendGrabsUsers", senders);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userInfo", info);
            return m;
        });

        // The head of today's report: first start, last end, time live and the share of anchors outdone.
        s.handle("helper/help10/reportMainData", r -> {
            Users.User u = a.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Anchor an = a.anchor(u.uid);
            long[] today = today();
            long first = 0, last = 0;
            for (long[] l : an.lives) {
                if (l[0] >= today[0] && l[0] < today[1] && (first == 0 || l[0] < first)) first = l[0];
                if (l[1] >= today[0] && l[1] < today[1] && l[1] > last) last = l[1];
            }
            long minutes = minutesLive(an, today[0], today[1]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickanem", u.nickname);
            m.put("avatar", u.avatar);
            m.put("start_time", first == 0 ? "00:00" : HM.format(local(first)));
            m.put("end_time", last == 0 ? "00:00" : HM.format(local(last)));
            m.put("total_live_time", minutes / 60 + "小时" + minutes % 60 + "分钟");
            m.put("lead_rate", a.leadRate(an, x -> minutesLive(x, today[0], today[1])));
            m.put("title", minutes == 0 ? "今天还没有开播哦。"
                    : minutes >= a.average(x -> minutesLive(x, today[0], today[1])) ? "继续保持！" : "再努力一点吧！");
            return m;
        });

        // Today's report, each figure beside the average of all anchors, with tips where it is below.
        s.handle("helper/help10/reportListData", r -> {
            Users.User u = a.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Anchor an = a.anchor(u.uid);
            long[] today = today();
            long from = today[0], to = today[1];
            Map<String, Object> m = new LinkedHashMap<>();

            double hours = minutesLive(an, from, to) / 60.0;
            double avgHours = a.average(x -> minutesLive(x, from, to)) / 60.0;
            Map<String, Object> live = new LinkedHashMap<>();
            live.put("total_live_time", oneDecimal(hours));
            live.put("sys_average_live_time", oneDecimal(avgHours));
            live.put("diff_average_live_time", oneDecimal(Math.abs(hours - avgHours)));
            live.put("title", hours > avgHours ? "直播时长表现不错。" : "多播一会儿，观众才能找到你。");
            m.put("live_data", live);

            ToLongFunction<Anchor> watchers = x -> distinct(x.watches, from, to);
            Map<String, Object> watch = new LinkedHashMap<>();
            watch.put("wathc_user_index", a.leadRate(an, watchers));
            boolean fewWatchers = watchers.applyAsLong(an) < a.average(watchers);
            watch.put("title", fewWatchers ? "观看人数低于平均。" : "观看人数表现不错。");
            watch.put("help", fewWatchers ? tips("固定时间开播，让观众养成来看的习惯", "写一个吸引人的直播标题和封面") : new ArrayList<>());
            m.put("watch_data", watch);

            m.put("send_gift_data", a.section(an, x -> distinct(x.gifts, from, to), "send_gift_user", "avg_send_gift",
                    "打赏人数", tips("及时答谢每一位送礼的观众", "用礼物任务和观众互动")));
            m.put("chat_user_data", a.section(an, x -> distinct(x.chats, from, to), "chat_user", "avg_chat_user",
                    "发言人数", tips("主动和进房的观众打招呼", "多提问，引导观众在公屏发言")));
            m.put("follow_user_data", a.section(an, x -> a.newFollowers(x.uid, from, to), "follow_user", "avg_follow_user",
                    "关注人数", tips("提醒新来的观众点关注", "开播前发动态预告直播")));

            ToLongFunction<Anchor> income = x -> shell(x.gifts, from, to);
            Map<String, Object> in = new LinkedHashMap<>();
            in.put("total_income", String.valueOf(income.applyAsLong(an)));
            in.put("avg_total_income", String.valueOf(Math.round(a.average(income))));
            in.put("total_income_index", a.leadRate(an, income));
            LocalDate day = LocalDate.now();
            in.put("current_month_top_gain_shell", String.valueOf(topDay(an, day.withDayOfMonth(1), day)));
            in.put("top_gain_shell", String.valueOf(topDay(an, null, day)));
            m.put("live_income_data", in);
            return m;
        });

        // The anchor's last 7 days, oldest first: minutes live, income, watchers and gift senders a day.
        s.handle("helper/help10/listGrowthInc", r -> {
            Users.User u = a.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Anchor an = a.anchor(u.uid);
            List<String> dates = new ArrayList<>();
            List<Long> unix = new ArrayList<>();
            List<Long> liveTimes = new ArrayList<>(), income = new ArrayList<>(), watch = new ArrayList<>(), senders = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                LocalDate d = LocalDate.now().minusDays(i);
                long from = startOf(d), to = startOf(d.plusDays(1));
                dates.add(d.getMonthValue() + "/" + d.getDayOfMonth());
                unix.add(from);
                liveTimes.add(minutesLive(an, from, to));
                income.add(shell(an.gifts, from, to));
                watch.add(distinct(an.watches, from, to));
                senders.add(distinct(an.gifts, from, to));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dateList", dates);
            m.put("liveTimes", liveTimes);
            m.put("shellIncomde", income);
            m.put("watchCount", watch);
            m.put("sendGift", senders);
            m.put("dateListUnix", unix);
            return m;
        });

        // Who sent the anchor gifts in the dates asked (today if none), most pearls first.
        s.handle("helper/help10/sendGiftList", r -> {
            Users.User u = a.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            long[] range = range(r);
            Map<Integer, Long> byUser = new LinkedHashMap<>();
            for (Event g : a.anchor(u.uid).gifts) {
                if (g.time >= range[0] && g.time < range[1]) byUser.merge(g.uid, g.shell, Long::sum);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            byUser.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
                Map<String, Object> row = a.row(u.uid, e.getKey());
                row.put("totalShell", e.getValue() + ".00");
                rows.add(row);
            });
            return page(rows, r.intParam("page"), RANK_PAGE);
        });

        // Who opened a VIP in the anchor's room in the dates asked (today if none), newest first.
        s.handle("helper/help10/getUserVipForMe", r -> {
            Users.User u = a.self(r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            long[] range = range(r);
            List<Map<String, Object>> rows = new ArrayList<>();
            a.anchor(u.uid).vips.stream().filter(v -> v.time >= range[0] && v.time < range[1])
                    .sorted((x, y) -> Long.compare(y.time, x.time)).forEach(v -> {
                        Map<String, Object> row = a.row(u.uid, v.uid);
                        row.put("openTime", DATE_TIME.format(local(v.time)));
                        rows.add(row);
                    });
            return page(rows, r.intParam("page"), RANK_PAGE);
        });

        s.handle("helper/help10/listHelperStrategy", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Strategy st : a.strategies) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", st.id);
                row.put("title", st.title);
                row.put("summary", st.summary);
                row.put("pic", st.pic);
                row.put("href", st.href);
                row.put("outside_url", st.outside ? "1" : "0");
                rows.add(row);
            }
            return page(rows, r.intParam("page"), STRATEGY_PAGE);
        });

        s.handle("helper/help10/getStrategyInfo", r -> {
            Strategy st = a.strategy(r.param("id"));
            if (st == null) return fail(404, "攻略不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", st.title);
            m.put("contents", st.contents);
            return m;
        });

        s.handle("helper/help10/clickStrategy", r -> {
            Strategy st = a.strategy(r.param("id"));
            if (st == null) return fail(404, "攻略不存在");
            st.clicks++;
            return new LinkedHashMap<String, Object>();
        });

        // The logged-in user follows ("follow") or stops following ("cancel") another user.
        s.handle("q100/follow", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("uid")) return fail(401, "登录已失效，请重新登录");
            Users.User other = s.users.byId(r.intParam("followuid"));
            if (other == null || other == u) return fail(400, "用户不存在");
            if ("follow".equals(r.param("type"))) {
                a.follows.computeIfAbsent(u.uid, k -> new HashMap<>()).putIfAbsent(other.uid, now());
            } else {
                a.follows.getOrDefault(u.uid, new HashMap<>()).remove(other.uid);
            }
            return true;
        });
    }

    /** The logged-in user of the request, when the uid asked is that user's. */
    private Users.User self(BackendServer.Request r) {
        Users.User u = s.users.byToken(AppHandlers.token(r));
        return u != null && (r.param("uid").isEmpty() || r.intParam("uid") == u.uid) ? u : null;
    }

    private Strategy strategy(String id) {
        for (Strategy st : strategies) {
            if (st.id.equals(id)) return st;
        }
        return null;
    }

    private Map<String, Object> userMap(Users.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.uid));
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        return m;
    }

    /** A user of the anchor's lists; follow_type: 0 the anchor does not follow them, 1 does, 2 both ways. */
    private Map<String, Object> row(int anchor, int uid) {
        Users.User other = s.users.byId(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(uid));
        m.put("nickname", other == null ? String.valueOf(uid) : other.nickname);
        m.put("avatar", other == null ? "" : other.avatar);
        boolean mine = follows(anchor, uid);
        m.put("follow_type", !mine ? 0 : follows(uid, anchor) ? 2 : 1);
        return m;
    }

    private Map<String, Object> section(Anchor an, ToLongFunction<Anchor> figure, String key, String avgKey,
                                        String name, List<String> help) {
        long value = figure.applyAsLong(an);
        double avg = average(figure);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, String.valueOf(value));
        m.put(avgKey, Math.round(avg));
        m.put("title", value < avg ? name + "低于平均，可以试试：" : name + "表现不错。");
        m.put("help", value < avg ? help : new ArrayList<>());
        return m;
    }

    private long newFollowers(int anchor, long from, long to) {
        long n = 0;
        for (Map<Integer, Long> f : follows.values()) {
            Long since = f.get(anchor);
            if (since != null && since >= from && since < to) n++;
        }
        return n;
    }

    private double average(ToLongFunction<Anchor> figure) {
        return anchors.values().stream().mapToLong(figure).average().orElse(0);
    }

    /** The share of the other anchors whose figure is below this one's, e.g. "50%". */
    private String leadRate(Anchor an, ToLongFunction<Anchor> figure) {
        long mine = figure.applyAsLong(an);
        int others = 0, below = 0;
        for (Anchor x : anchors.values()) {
            if (x == an) continue;
            others++;
            if (figure.applyAsLong(x) < mine) below++;
        }
        return (others == 0 ? 0 : below * 100 / others) + "%";
    }

    private static List<String> tips(String... tips) {
        return new ArrayList<>(java.util.Arrays.asList(tips));
    }

    private static long minutesLive(Anchor an, long from, long to) {
        long seconds = 0, now = now();
        for (long[] l : an.lives) {
            long end = Math.min(l[1] == 0 ? now : l[1], to);
            long start = Math.max(l[0], from);
            if (end > start) seconds += end - start;
        }
        return seconds / 60;
    }

    private static long shell(Collection<Event> events, long from, long to) {
        long sum = 0;
        for (Event e : events) {
            if (e.time >= from && e.time < to) sum += e.shell;
        }
        return sum;
    }

    private static long distinct(Collection<Event> events, long from, long to) {
        Set<Integer> users = new HashSet<>();
        for (Event e : events) {
            if (e.time >= from && e.time < to) users.add(e.uid);
        }
        return users.size();
    }

    /** The best day's income from the first day (any, if null) up to the day before the given one. */
    private static long topDay(Anchor an, LocalDate first, LocalDate before) {
        Map<LocalDate, Long> byDay = new HashMap<>();
        for (Event g : an.gifts) {
            LocalDate d = local(g.time).toLocalDate();
            if (d.isBefore(before) && (first == null || !d.isBefore(first))) byDay.merge(d, g.shell, Long::sum);
        }
        return byDay.values().stream().mapToLong(Long::longValue).max().orElse(0);
    }

    /** The request's start_date..end_date (yyyy-MM-dd, both days included), today if not given. */
    private static long[] range(BackendServer.Request r) {
        if (r.param("start_date").isEmpty() || r.param("end_date").isEmpty()) return today();
        return new long[]{startOf(LocalDate.parse(r.param("start_date"))),
                startOf(LocalDate.parse(r.param("end_date")).plusDays(1))};
    }

    private static BackendServer.Reply page(List<Map<String, Object>> rows, int page, int size) {
        int p = Math.max(page, 1);
        int from = Math.min((p - 1) * size, rows.size()), to = Math.min(from + size, rows.size());
        return list(new ArrayList<>(rows.subList(from, to)), rows.size(), to < rows.size() ? p + 1 : -1);
    }

    private static long[] today() {
        LocalDate d = LocalDate.now();
        return new long[]{startOf(d), startOf(d.plusDays(1))};
    }

    private static long startOf(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static LocalDateTime local(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }

    private static String oneDecimal(double v) {
        return String.format(Locale.US, "%.1f", v);
    }
}
