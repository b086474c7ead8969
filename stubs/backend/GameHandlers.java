// Backend stand-in: the in-room games of the app's REST server. The lucky race (v5/qiyu540/luck*): an anchor puts
// up coins for the first user who, once the race has started, sends the chosen gift in the chosen number in the
// anchor's room; the room's group hears the start (5401) and the winner (5402). Maotai (maotai/*): every Maotai gift
// sent counts toward the period's draw; the gift that fills the count wins that period's award. The server clock
// (milliseconds) the games count down by.
package backend;

import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

public final class GameHandlers {
    private static final Map<BackendServer, GameHandlers> BY_SERVER = new WeakHashMap<>();
    /** The reward range of a race, in coins. */
    public static final long RACE_MIN = 10000;
    public static final long RACE_MAX = 10000000;
    /** The id of the Maotai gift (the app's ConstantCacha.GIFT_MAOTAI). */
    public static final String MAOTAI_GIFT = "100";

    /** A race: what the anchor set and, once someone met it, the winner. */
    public static final class Race {
        public final int anchor;
        public final String type;
        public final String grab;
        public final int num;
        public final long coins;
        /** When the race starts, in seconds. */
        public final long startAt;
        public int winner;

        Race(int anchor, String type, String grab, int num, long coins, long startAt) {
            this.anchor = anchor;
            this.type = type;
            this.grab = grab;
            this.num = num;
            this.coins = coins;
            this.startAt = startAt;
        }
    }

    /** A Maotai gift counted: who, to whom, how many, in which period, when (seconds). */
    public static final class MaotaiSend {
        public final int uid;
        public final int anchor;
        public final int num;
        public final int period;
        public final long time;

        MaotaiSend(int uid, int anchor, int num, int period, long time) {
            this.uid = uid;
            this.anchor = anchor;
            this.num = num;
            this.period = period;
            this.time = time;
        }
    }

    private final BackendServer s;
    /** Whether rooms offer the race (the room's activities switch). */
    public boolean raceOpen = true;
    /** Seconds from a race's publishing to its start. */
    public long countdown = 60;
    /** Races by anchor: the running one, or the last one. */
    public final Map<Integer, Race> races = new LinkedHashMap<>();
    /** Number limits a race offers: id to count. */
    public final Map<String, Integer> numLimits = new LinkedHashMap<>();
    /** The Maotai draw: the period running, the count it opens at and what was sent. */
    public int period = 1;
    public int openNum = 10;
    public final List<MaotaiSend> maotaiSent = new ArrayList<>();
    /** Winners by period, and the awards (vouchers) each user holds. */
    public final Map<Integer, Integer> maotaiWinners = new LinkedHashMap<>();
    public final Map<Integer, Long> maotaiWinTimes = new LinkedHashMap<>();
    public final Map<Integer, Integer> awards = new LinkedHashMap<>();
    /** The festival event an operator runs in an anchor's room (ChristmasBean: title, img, href, expire_time, is_end). */
    public final Map<Integer, Map<String, Object>> roomEvents = new LinkedHashMap<>();

    private GameHandlers(BackendServer s) {
        this.s = s;
        numLimits.put("1", 1);
        numLimits.put("2", 10);
        numLimits.put("3", 66);
    }

    public static GameHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The room's activities switch as the room's enter answer carries it (room_activities). */
    public int roomActivities() {
        return raceOpen ? 1 : 0;
    }

    /** The reward types a race offers: the gift tabs, "不限" for every gift. */
    private static final String[][] TYPES = {{"1", "不限", ""}, {"2", "幸运礼物", "lucklist"}, {"3", "豪华礼物", "luxuriouslist"}};

    private static String[] type(String id) {
        for (String[] t : TYPES) {
            if (t[0].equals(id)) return t;
        }
        return null;
    }

    private static GiftHandlers.Gift gift(GiftHandlers gifts, String id) {
        for (GiftHandlers.Gift g : gifts.gifts) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    private static String raceRule() {
        return "赛车开始后，第一位送出指定礼物并达到数量的用户获得主播设置的奖励金币";
    }

    /** RaceStartBean of a race: what it pays, what it asks, when it starts. */
    private Map<String, Object> raceStart(Race race) {
        GiftHandlers.Gift g = gift(GiftHandlers.of(s), race.grab);
        String coins = String.valueOf(race.coins);
        String ask = (g == null ? race.grab : g.name) + "×" + race.num;
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("explain", "主播发起幸运赛车，奖励" + coins + "金币");
        content.put("explainParams", Arrays.asList(coins));
        content.put("condition", "赛车开始后第一位送出" + ask + "的用户获胜");
        content.put("conditionParams", Arrays.asList(ask));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("expire_time", race.startAt);
        return m;
    }

    /** The server's message to a room's group. */
    private static void deliver(String groupId, Map<String, Object> body) {
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(Json.write(body));
        m.addElement(text);
        TIMLoopback.deliverToGroup(groupId, "admin", m);
    }

    private static Map<String, Object> luckMessage(int action, Users.User from, Object param) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("userAction", action);
        msg.put("uid", String.valueOf(from.uid));
        msg.put("userId", String.valueOf(from.uid));
        msg.put("nickName", from.nickname);
        msg.put("msg", "");
        msg.put("luckParam", Json.write(param));
        return msg;
    }

    /** A system message (type, msgBody) to every user of the app-wide group. */
    void broadcast(String type, Map<String, Object> body) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", type);
        msg.put("msgBody", body);
        byte[] payload = Base64.getEncoder().encode(Json.write(msg).getBytes(StandardCharsets.UTF_8));
        TIMLoopback.deliverGroupSystem(s.imBigGroupId, payload);
    }

    /**
     * A gift sent to an anchor (GiftHandlers' room send calls this): it may win the anchor's race, and a Maotai gift
     * counts toward the draw.
     */
    public void onGift(Users.User from, Users.User to, String grabId, int num) {
        Race won = null;
        synchronized (this) {
            Race race = races.get(to.uid);
            if (race != null && race.winner == 0 && from.uid != to.uid && AnchorHandlers.now() >= race.startAt
                    && race.grab.equals(grabId) && num >= race.num) {
                race.winner = from.uid;
                won = race;
            }
        }
        if (won != null) {
            from.coins += won.coins;
            LiveHandlers.Room room = LiveHandlers.of(s).room(to.uid);
            if (room != null) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("uid", String.valueOf(from.uid));
                result.put("nickname", from.nickname);
                result.put("avatar", from.avatar);
                result.put("coin", String.valueOf(won.coins));
                deliver(room.groupId, luckMessage(5402, s.users.byId(to.uid), result));
            }
        }
        if (MAOTAI_GIFT.equals(grabId)) maotai(from, to, num);
    }

    private void maotai(Users.User from, Users.User to, int num) {
        int count;
        int drawn;
        synchronized (this) {
            maotaiSent.add(new MaotaiSend(from.uid, to.uid, num, period, AnchorHandlers.now()));
            count = maotaiCount();
            drawn = period;
            if (count >= openNum) {
                maotaiWinners.put(period, from.uid);
                maotaiWinTimes.put(period, AnchorHandlers.now());
                awards.merge(from.uid, 1, Integer::sum);
                period++;
            }
        }
        Map<String, Object> send = new LinkedHashMap<>();
        send.put("maotai_num", Math.min(count, openNum));
        send.put("need_award", Math.max(0, openNum - count));
        send.put("open_num", openNum);
        send.put("periodical", drawn);
        broadcast("normal_SendMaotaiGrab", send);
        if (count >= openNum) {
            Map<String, Object> award = new LinkedHashMap<>();
            award.put("ver", 0);
            award.put("nickname", from.nickname);
            award.put("uid", String.valueOf(from.uid));
            award.put("avatar", from.avatar);
            award.put("title", "第" + drawn + "期茅台");
            award.put("desc", "茅台提货券");
            award.put("open_num", openNum);
            award.put("nextPeriodical", drawn + 1);
            broadcast("normal_MaotaiGrabAward", award);
        }
    }

    /** The Maotai gifts counted in the running period. */
    private synchronized int maotaiCount() {
        int n = 0;
        for (MaotaiSend m : maotaiSent) {
            if (m.period == period) n += m.num;
        }
        return n;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Page (from 1) of a list, bar rows a page. */
    private static BackendServer.Reply page(List<Map<String, Object>> all, int page, int bar) {
        int size = bar <= 0 ? 20 : bar;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        int to = Math.min(all.size(), from + size);
        List<Map<String, Object>> l = from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>();
        return list(l, all.size(), to < all.size() ? Math.max(page, 1) + 1 : -1);
    }

    /** The user of the request's session; a request that names a uid must name that same user. */
    private static Users.User session(BackendServer s, BackendServer.Request r) {
        Users.User u = s.users.byToken(AppHandlers.token(r));
        return u != null && (r.param("uid").isEmpty() || r.intParam("uid") == u.uid) ? u : null;
    }

    static void register(final BackendServer s) {
        final GameHandlers h = new GameHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        final String expired = "登录已失效，请重新登录";
        GiftHandlers gifts = GiftHandlers.of(s);
        synchronized (gifts) {
            gifts.gifts.add(new GiftHandlers.Gift("luxuriouslist", MAOTAI_GIFT, "茅台", 520, "2"));
        }

        // The server's clock in milliseconds, as the message of a list answer.
        s.handle("milliseconds", r -> {
            BackendServer.Reply reply = list(new ArrayList<>(), 0, -1);
            reply.body.put("message", String.valueOf(System.currentTimeMillis()));
            return reply;
        });

        // The festival event of the anchor's room (auid), or an empty one (no banner).
        s.handle("activity/getRoomChristmas", r -> {
            synchronized (h) {
                Map<String, Object> event = h.roomEvents.get(r.intParam("auid"));
                return event == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(event);
            }
        });

        // RaceBean: the reward types with their gifts, the number limits and the rule.
        s.handle("v5/qiyu540/luckView", r -> {
            if (session(s, r) == null) return fail(401, expired);
            List<Map<String, Object>> types = new ArrayList<>();
            synchronized (gifts) {
                for (String[] t : TYPES) {
                    List<Map<String, Object>> grabs = new ArrayList<>();
                    for (GiftHandlers.Gift g : gifts.gifts) {
                        if (t[2].isEmpty() || t[2].equals(g.tab)) {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("id", g.id);
                            m.put("grab_name", g.name);
                            grabs.add(m);
                        }
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type_id", Integer.parseInt(t[0]));
                    m.put("name", t[1]);
                    m.put("grabs", grabs);
                    types.add(m);
                }
            }
            List<Map<String, Object>> limits = new ArrayList<>();
            for (Map.Entry<String, Integer> e : h.numLimits.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", e.getKey());
                m.put("num", e.getValue() + "个");
                limits.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", types);
            m.put("num_limit", limits);
            m.put("content", raceRule());
            return ok(m);
        });

        // The anchor publishes a race in their room: the reward leaves the anchor's coins, the room hears the start.
        s.handle("v5/qiyu540/luckAnnounce", r -> {
            Users.User u = session(s, r);
            if (u == null || r.intParam("dell_uid") != u.uid) return fail(401, expired);
            if (!h.raceOpen) return fail(400, "活动未开启");
            LiveHandlers.Room room = LiveHandlers.of(s).room(u.uid);
            if (room == null || !String.valueOf(u.uid).equals(r.param("room_uid"))) return fail(400, "只有开播中的主播可以发布");
            String[] type = type(r.param("type_id"));
            Integer num = h.numLimits.get(r.param("num_limit_id"));
            GiftHandlers.Gift g;
            synchronized (gifts) {
                g = gift(gifts, r.param("grab_id"));
            }
            if (type == null || num == null || g == null || !(type[2].isEmpty() || type[2].equals(g.tab))) {
                return fail(400, "活动信息有误");
            }
            long coins;
            try {
                coins = Long.parseLong(r.param("coin_num").trim());
            } catch (NumberFormatException e) {
                return fail(400, "奖励不能为空");
            }
            if (coins < RACE_MIN || coins > RACE_MAX) return fail(400, "奖励应在" + RACE_MIN + "到" + RACE_MAX + "金币之间");
            Race race;
            synchronized (h) {
                Race last = h.races.get(u.uid);
                if (last != null && last.winner == 0) return fail(400, "当前已有进行中的赛车");
                if (u.coins < coins) return fail(400, "金币不足，请充值");
                u.coins -= coins;
                race = new Race(u.uid, type[0], g.id, num, coins, AnchorHandlers.now() + h.countdown);
                h.races.put(u.uid, race);
            }
            deliver(room.groupId, luckMessage(5401, u, h.raceStart(race)));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("expire_time", race.startAt);
            return ok(m);
        });

        // RaceStartBean of the room's race.
        s.handle("v5/qiyu540/luckDexctxt", r -> {
            if (session(s, r) == null) return fail(401, expired);
            Race race;
            synchronized (h) {
                race = h.races.get(r.intParam("room_uid"));
            }
            if (race == null) return fail(400, "当前没有赛车");
            return ok(h.raceStart(race));
        });

        // MaotaiHeadBean: the running period and the awards the user holds.
        s.handle("maotai/maotaiPageHeadInfo", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (h) {
                m.put("periodical", h.period);
                m.put("myAward", h.awards.getOrDefault(u.uid, 0));
            }
            return ok(m);
        });

        // MtGrabFlowBean per Maotai gift, newest first; flag names one period, 0 every period.
        s.handle("maotai/grabFlow", r -> {
            if (session(s, r) == null) return fail(401, expired);
            int flag = r.intParam("flag");
            List<Map<String, Object>> all = new ArrayList<>();
            synchronized (h) {
                for (int i = h.maotaiSent.size() - 1; i >= 0; i--) {
                    MaotaiSend m = h.maotaiSent.get(i);
                    if (flag != 0 && m.period != flag) continue;
                    Users.User from = s.users.byId(m.uid);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", String.valueOf(m.uid));
                    row.put("nickname", from == null ? "" : from.nickname);
                    row.put("grab_desc", "茅台×" + m.num);
                    row.put("init_time", time(m.time));
                    all.add(row);
                }
            }
            return page(all, r.intParam("page"), r.intParam("bar"));
        });

        // MtLuckyUserBean per period drawn, newest first.
        s.handle("maotai/luckyUserList", r -> {
            if (session(s, r) == null) return fail(401, expired);
            List<Map<String, Object>> all = new ArrayList<>();
            synchronized (h) {
                List<Integer> periods = new ArrayList<>(h.maotaiWinners.keySet());
                for (int i = periods.size() - 1; i >= 0; i--) {
                    int p = periods.get(i);
                    Users.User w = s.users.byId(h.maotaiWinners.get(p));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", String.valueOf(h.maotaiWinners.get(p)));
                    row.put("nickname", w == null ? "" : w.nickname);
                    row.put("desc", "第" + p + "期 获得茅台提货券");
                    row.put("init_time", time(h.maotaiWinTimes.get(p)));
                    row.put("flag", String.valueOf(p));
                    all.add(row);
                }
            }
            return page(all, r.intParam("page"), r.intParam("bar"));
        });
    }
}
