// Backend stand-in: the gift, backpack and room red packet endpoints of the app's REST server. Gifts are paid in the
// sender's coins (nothing recharges here, so a new user sends nothing), credited to the receiver as pearls and
// recorded for the anchor's figures; a gift or prop sent in a room and a room red packet reach the room's IM group
// as the real server's messages (257, 277) would.
package backend;

import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

public final class GiftHandlers {
    private static final Map<BackendServer, GiftHandlers> BY_SERVER = new WeakHashMap<>();

    /** A gift of the panel: its tab, id, name, price in coins and cid ("1" combo gift, "2" big animation). */
    public static final class Gift {
        public final String tab;
        public final String id;
        public final String name;
        public final long price;
        public final String cid;

        Gift(String tab, String id, String name, long price, String cid) {
            this.tab = tab;
            this.id = id;
            this.name = name;
            this.price = price;
            this.cid = cid;
        }
    }

    /** A prop kind a backpack can hold. */
    public static final class Prop {
        public final String prid;
        public final String name;
        public final String desc;

        Prop(String prid, String name, String desc) {
            this.prid = prid;
            this.name = name;
            this.desc = desc;
        }
    }

    /** A room red packet while coins are left in it. */
    public static final class Redpack {
        public final String flag;
        public final int anchor;
        public final int sender;
        public long coins;
        public int count;
        public final Set<Integer> takers = new LinkedHashSet<>();

        Redpack(String flag, int anchor, int sender, long coins, int count) {
            this.flag = flag;
            this.anchor = anchor;
            this.sender = sender;
            this.coins = coins;
            this.count = count;
        }
    }

    private final BackendServer s;
    public final List<Gift> gifts = new ArrayList<>(Arrays.asList(
            new Gift("lucklist", "1", "小心心", 1, "1"),
            new Gift("lucklist", "2", "棒棒糖", 10, "1"),
            new Gift("luxuriouslist", "3", "跑车", 1000, "2"),
            new Gift("memberlist", "4", "会员之星", 100, "1"),
            new Gift("pklist", "5", "PK加油", 50, "1")));
    public final List<Prop> props = new ArrayList<>(Arrays.asList(
            new Prop("101", "幸运草", "送给主播的礼物道具"),
            new Prop("102", "体验卡", "房间体验卡")));
    /** Backpacks: uid to prid to count. */
    public final Map<Integer, Map<String, Integer>> backpacks = new LinkedHashMap<>();
    /** Gifts and props sent: {from, to, gift or prop id, count}. */
    public final List<String[]> sent = new ArrayList<>();
    public final Map<String, Redpack> redpacks = new LinkedHashMap<>();
    /** The fan-club red packet the dialog suggests. */
    public int redpackDefaultCoins = 1000;
    public int redpackDefaultCount = 10;
    private int nextRedpack = 1;

    private GiftHandlers(BackendServer s) {
        this.s = s;
    }

    public static GiftHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** Puts n of a prop in a user's backpack (what the server does when a prop is won or bought). */
    public synchronized void give(int uid, String prid, int n) {
        backpacks.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(prid, n, Integer::sum);
    }

    private Gift gift(String id) {
        for (Gift g : gifts) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    private Prop prop(String prid) {
        for (Prop p : props) {
            if (p.prid.equals(prid)) return p;
        }
        return null;
    }

    private static Map<String, Object> grabValue(Gift g, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("grab_name", g.name);
        m.put("grab_price", String.valueOf(g.price));
        m.put("img", base + "/static/gift/" + g.id + ".png");
        m.put("webp", "");
        m.put("cid", g.cid);
        m.put("comment", "");
        m.put("is_luck", "0");
        m.put("look", false);
        m.put("tag_type", 0);
        m.put("tsType", 0);
        m.put("newMultiLick", "1".equals(g.cid) ? Arrays.asList("1", "10", "66") : new ArrayList<>());
        return m;
    }

    /** GiftModel: every gift in one list, with the user's balance. */
    private synchronized Map<String, Object> giftModel(Users.User u, String base) {
        List<Map<String, Object>> grabs = new ArrayList<>();
        for (Gift g : gifts) {
            Map<String, Object> m = grabValue(g, base);
            m.put("price", String.valueOf(g.price));
            m.put("svga", "");
            grabs.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("grabs", grabs);
        m.put("coin_ramin", String.valueOf(u.coins));
        return m;
    }

    /** Takes price coins from the sender and credits the receiver's pearls and the anchor's gift record. */
    private Object pay(Users.User from, Users.User to, long price) {
        if (from.coins < price) return fail(400, "金币不足，请充值");
        from.coins -= price;
        to.pearls += price;
        AnchorHandlers.of(s).gift(to.uid, from.uid, price, AnchorHandlers.now());
        return null;
    }

    /** Posts a gift message (257) to the live room of the receiver, if it is live. */
    private void postGift(Users.User from, Users.User to, String id, String name, String cid, int count, long price) {
        LiveHandlers.Room room = LiveHandlers.of(s).room(to.uid);
        if (room == null) return;
        PkHandlers.of(s).gift(from.uid, to.uid, price);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("grabid", id);
        data.put("mutil", "");
        // The day's total after this gift, which the room header shows in place of its own sum.
        data.put("dailyShell", String.valueOf(ShellHandlers.daily(s, to.uid)));
        data.put("day", java.time.LocalDate.now().toString());
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", id);
        model.put("name", name);
        model.put("cid", cid);
        model.put("giftAmount", count);
        model.put("price", price);
        model.put("uid", String.valueOf(from.uid));
        model.put("userName", from.nickname);
        model.put("userIconUrl", from.avatar);
        model.put("otherUid", String.valueOf(to.uid));
        model.put("otherName", to.nickname);
        model.put("coinType", "0");
        model.put("grab_shell_price", String.valueOf(price / Math.max(count, 1)));
        model.put("svga", "");
        model.put("animation", "");
        model.put("data", data);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("userAction", 257);
        msg.put("uid", String.valueOf(from.uid));
        msg.put("userId", String.valueOf(from.uid));
        msg.put("nickName", from.nickname);
        msg.put("msg", "送出 " + count + " 个 " + name);
        msg.put("actionParam", Json.write(model));
        deliver(room.groupId, msg);
    }

    /** The server's message to a room's group: every member gets it, the user it tells of included. */
    private static void deliver(String groupId, Map<String, Object> body) {
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(Json.write(body));
        m.addElement(text);
        TIMLoopback.deliverToGroup(groupId, "admin", m);
    }

    /** A gift on a moment (authid) of the receiver adds to the moment's gift count. */
    private void countOnMoment(int author, int momentId) {
        MomentHandlers moments = MomentHandlers.of(s);
        if (moments == null) return;
        synchronized (moments) {
            MomentHandlers.Moment m = moments.moments.get(momentId);
            if (m != null && m.uid == author) m.gifts++;
        }
    }

    private static Map<String, Object> sendResult(String id) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("showMsg", "赠送成功");
        d.put("grabid", id);
        d.put("mutil", "");
        d.put("addHeat", "0");
        return d;
    }

    static void register(final BackendServer s) {
        final GiftHandlers h = new GiftHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // NewGiftModel: the room panel's gifts by tab; the chatting rooms show the luxury and member lists.
        s.handle("v5/qiyu540/allgrab", r -> {
            if (AppHandlers.self(s, r) == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> grabs = new LinkedHashMap<>();
            for (String tab : new String[]{"lucklist", "luxuriouslist", "memberlist", "pklist"}) {
                List<Map<String, Object>> l = new ArrayList<>();
                synchronized (h) {
                    for (Gift g : h.gifts) {
                        if (g.tab.equals(tab)) l.add(grabValue(g, r.base));
                    }
                }
                grabs.put(tab, l);
            }
            grabs.put("chattinglist", grabs.get("luxuriouslist"));
            grabs.put("jymemberlist", grabs.get("memberlist"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("grabs", grabs);
            return m;
        });

        // GiftModel for the panels out of rooms (moments, short videos).
        BackendServer.Handler giftList = r -> {
            Users.User u = AppHandlers.self(s, r);
            return u == null ? fail(401, "登录已失效，请重新登录") : h.giftModel(u, r.base);
        };
        s.handle("q102/allgrab", giftList);
        s.handle("v5/qiyu500/otherGrabList", giftList);

        // CoinBean: the user's coins.
        s.handle("q101/mycoinremain", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coin_ramin", String.valueOf(u.coins));
            return m;
        });

        // A gift sent in a room: num of the gift to the anchor, paid in coins.
        s.handle("q100/buygrab", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Users.User to = s.users.byId(r.intParam("auid"));
            if (to == null) return fail(400, "用户不存在");
            int num = Math.max(1, r.intParam("num"));
            synchronized (h) {
                Gift g = h.gift(r.param("grabid"));
                if (g == null) return fail(400, "礼物不存在");
                Object refused = h.pay(u, to, g.price * num);
                if (refused != null) return refused;
                h.sent.add(new String[]{String.valueOf(u.uid), String.valueOf(to.uid), g.id, String.valueOf(num)});
                h.postGift(u, to, g.id, g.name, g.cid, num, g.price * num);
                GameHandlers.of(s).onGift(u, to, g.id, num);
                PinganHandlers.of(s).onGift(u, to, g.price * num);
                return ok(sendResult(g.id));
            }
        });

        // A gift sent on a moment or a short video: one of the gift to its author.
        s.handle("q100/kmvideobuygrab", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Users.User to = s.users.byId(r.intParam("auid"));
            if (to == null) return fail(400, "用户不存在");
            synchronized (h) {
                Gift g = h.gift(r.param("grabid"));
                if (g == null) return fail(400, "礼物不存在");
                Object refused = h.pay(u, to, g.price);
                if (refused != null) return refused;
                h.sent.add(new String[]{String.valueOf(u.uid), String.valueOf(to.uid), g.id, "1"});
                h.countOnMoment(to.uid, r.intParam("authid"));
                return ok(sendResult(g.id));
            }
        });

        // The user's backpack: PackbackPropModel per prop held.
        s.handle("q101/rucksack", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            List<Map<String, Object>> l = new ArrayList<>();
            synchronized (h) {
                for (Map.Entry<String, Integer> e : h.backpacks.getOrDefault(u.uid, new LinkedHashMap<>()).entrySet()) {
                    Prop p = h.prop(e.getKey());
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("pid", u.uid + "_" + p.prid);
                    m.put("prid", p.prid);
                    m.put("cateid", "1");
                    m.put("prop", p.name);
                    m.put("img", r.base + "/static/prop/" + p.prid + ".png");
                    m.put("linkurl", "");
                    m.put("desctxt", p.desc);
                    m.put("num", e.getValue());
                    l.add(m);
                }
            }
            return list(l, l.size(), -1);
        });

        // One prop from the backpack used on the anchor; it reaches the room as a gift.
        s.handle("q101/useprop", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Users.User to = s.users.byId(r.intParam("auid"));
            if (to == null) return fail(400, "用户不存在");
            String prid = r.param("prid");
            synchronized (h) {
                Map<String, Integer> pack = h.backpacks.getOrDefault(u.uid, new LinkedHashMap<>());
                Integer n = pack.get(prid);
                if (n == null || n <= 0) return fail(400, "道具数量不足");
                if (n == 1) pack.remove(prid); else pack.put(prid, n - 1);
                h.sent.add(new String[]{String.valueOf(u.uid), String.valueOf(to.uid), prid, "1"});
                h.postGift(u, to, prid, h.prop(prid).name, "1", 1, 0);
                return ok(null);
            }
        });

        // A room red packet: coin coins in num shares, paid by the sender, announced in the anchor's room (277).
        s.handle("q102/redpacket", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            LiveHandlers.Room room = LiveHandlers.of(s).room(r.intParam("auid"));
            if (room == null) return fail(400, "直播已结束");
            long coin = r.intParam("coin");
            int num = r.intParam("num");
            if (coin <= 0 || num <= 0 || coin < num) return fail(400, "红包金额或个数不对");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (h) {
                if (u.coins < coin) return fail(400, "金币不足，请先充值！");
                u.coins -= coin;
                String flag = "rp" + room.anchor + String.format("%011d", h.nextRedpack++);
                h.redpacks.put(flag, new Redpack(flag, room.anchor, u.uid, coin, num));
                long now = AnchorHandlers.now();
                m.put("coin_remain", String.valueOf(coin));
                m.put("flag", flag);
                m.put("endTS", String.valueOf(now + 120));
                m.put("min_open_time", String.valueOf(now));
                m.put("type", r.intParam("type"));
                m.put("isOpen", 0);
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("userAction", 277);
            msg.put("uid", String.valueOf(u.uid));
            msg.put("msg", Json.write(m));
            deliver(room.groupId, msg);
            return ok(m);
        });

        // What the anchor's fan-club red packet dialog suggests: the default coins and count, as numbers and as text.
        s.handle("redPackage/getDefaultShowData", r -> {
            if (AppHandlers.self(s, r) == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (h) {
                m.put("default_money", h.redpackDefaultCoins);
                m.put("default_num", h.redpackDefaultCount);
                m.put("money_text", "人均" + h.redpackDefaultCoins / h.redpackDefaultCount + "金币");
                m.put("num_text", "共" + h.redpackDefaultCount + "人可领取");
            }
            return m;
        });

        // Opening a room red packet: an even share of what is left; "0" when it is empty or already opened by the user.
        s.handle("q102/openredpacket", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (h) {
                Redpack p = h.redpacks.get(r.param("flag"));
                if (p == null) return fail(400, "红包不存在");
                long share = 0;
                if (p.count > 0 && p.takers.add(u.uid)) {
                    share = p.coins / p.count;
                    p.coins -= share;
                    p.count--;
                    u.coins += share;
                }
                m.put("coin", String.valueOf(share));
            }
            return ok(m);
        });
    }
}
