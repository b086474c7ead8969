// Backend stand-in: the share endpoints of the app's REST server: the card a share shows, and the report of a
// share made (its first share wins the sharer a medal).
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.fail;

final class ShareHandlers {
    private ShareHandlers() {
    }

    static void register(final BackendServer s) {
        final Map<Integer, Integer> sharesBy = new HashMap<>();

        // ShareBean: title, text and page of the share card of a position ("live": a live room).
        s.handle("v4/qiyu/wxShareTitle", r -> {
            String posi = r.param("posi");
            if (!posi.equals("live")) {
                return fail(400, "未知的分享位置");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", "来看我的直播吧");
            m.put("desc", "正在直播，快来一起互动");
            m.put("shareUrl", r.base + "/web/share/live");
            return m;
        });

        // ShareModel: a share of host uid's room by sharer; the sharer's first share wins a medal.
        s.handle("q101/sharecallback", r -> {
            Users.User host = s.users.byId(r.intParam("uid"));
            Users.User sharer = s.users.byId(r.intParam("sharer"));
            if (host == null || sharer == null) {
                return fail(400, "用户不存在");
            }
            int count = sharesBy.merge(sharer.uid, 1, Integer::sum);
            AnchorHandlers.of(s).anchor(host.uid).shares.add(new AnchorHandlers.Event(sharer.uid, 0, AnchorHandlers.now()));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isYaMedals", count == 1);
            return m;
        });
    }
}
