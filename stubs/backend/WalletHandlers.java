// Backend stand-in: the wallet, noble-rank and exclusive-service endpoints of the app's REST server. Nothing is
// paid here: balances and ranks are what the server state holds (a new user has none).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;

final class WalletHandlers {
    /** The noble ranks: level, name, monthly recharge to reach it and to keep it. */
    private static final Object[][] RANKS = {
            {1, "骑士", 100, 50},
            {3, "男爵", 500, 250},
            {4, "子爵", 1000, 500},
            {5, "伯爵", 3000, 1500},
            {6, "侯爵", 5000, 2500},
            {7, "公爵", 10000, 5000},
            {8, "君王", 30000, 15000},
    };

    private WalletHandlers() {
    }

    static void register(final BackendServer s) {
        // MyWalletModel: the user's balances.
        s.handle("q100/getMyWallet", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) {
                return fail(400, "用户不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coin_remain", String.valueOf(u.coins));
            m.put("shell_remain", String.valueOf(u.pearls));
            m.put("diamond_remain", String.valueOf(u.diamonds));
            return m;
        });

        // ViphonorModel: every rank, the user's own rank and what the user recharged this month (nothing is
        // recharged here, so 0).
        s.handle("q100/getVipHonor", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) {
                return fail(400, "用户不存在");
            }
            List<Map<String, Object>> ranks = new ArrayList<>();
            Object[] own = null;
            for (Object[] rank : RANKS) {
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("level", String.valueOf(rank[0]));
                h.put("img", r.base + "/static/noble/" + rank[0] + ".png");
                h.put("honor", rank[1]);
                h.put("base_recharge", String.valueOf(rank[2]));
                ranks.add(h);
                if (rank[0].equals(u.vipLevel)) {
                    own = rank;
                }
            }
            Map<String, Object> honor = new LinkedHashMap<>();
            honor.put("vip_level", own == null ? "" : String.valueOf(own[0]));
            honor.put("honor", own == null ? "" : own[1]);
            honor.put("expire_time", own == null ? "" : String.valueOf(u.vipExpire));
            Map<String, Object> viphonor = new LinkedHashMap<>();
            viphonor.put("honor", ranks);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("honor", honor);
            m.put("keep", own == null ? "0" : String.valueOf(own[3]));
            m.put("rechargeMoney", "0");
            m.put("viphonor", viphonor);
            return m;
        });

        // The room's T-coin data (HttpTsBean): the app reads none of its fields, so the reply carries none.
        s.handle("q100/getTSData", r -> new LinkedHashMap<String, Object>());

        // The WeChat account of the user's exclusive service, in the message; nobles above the first rank have one.
        s.handle("q103/qy_wx", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            BackendServer.Reply reply = BackendServer.list(new ArrayList<>(), 0, -1);
            reply.body.put("message", u != null && u.vipLevel > 1 ? "kefu_" + u.uid : "");
            return reply;
        });
    }
}
