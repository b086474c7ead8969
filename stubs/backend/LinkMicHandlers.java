// Backend stand-in: link mic between a live anchor and viewers: the anchor's answer to a viewer's request, mixing
// the viewer's stream into the live and out of it, and who is linked now.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LinkMicHandlers {
    private static final Map<BackendServer, LinkMicHandlers> BY_SERVER = new HashMap<>();

    private final BackendServer s;
    /** Anchor -> viewers whose request the anchor accepted (status 1), linked or not. */
    public final Map<Integer, Set<Integer>> accepted = new HashMap<>();
    /** Anchor -> viewers refused (status 2). */
    public final Map<Integer, Set<Integer>> refused = new HashMap<>();
    /** Anchor -> viewers linked to the live now, in the order they joined. */
    public final Map<Integer, Set<Integer>> linked = new HashMap<>();

    private LinkMicHandlers(BackendServer s) {
        this.s = s;
    }

    public static LinkMicHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The viewers linked to the anchor's live now. */
    public synchronized List<Integer> linked(int anchor) {
        return new ArrayList<>(linked.getOrDefault(anchor, new LinkedHashSet<>()));
    }

    static void register(final BackendServer s) {
        final LinkMicHandlers h = new LinkMicHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // The anchor (uid) answers a viewer's (ouid) request: 1 accepted, 2 refused.
        s.handle("/v4/qiyu/anchorlmcorresponding", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null || u.uid != r.intParam("uid")) return fail(401, "登录已失效，请重新登录");
            int viewer = r.intParam("ouid");
            if (s.users.byId(viewer) == null) return fail(400, "用户不存在");
            synchronized (h) {
                if ("1".equals(r.param("status"))) {
                    h.refused.getOrDefault(u.uid, new LinkedHashSet<>()).remove(viewer);
                    h.accepted.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).add(viewer);
                } else {
                    h.accepted.getOrDefault(u.uid, new LinkedHashSet<>()).remove(viewer);
                    h.refused.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).add(viewer);
                }
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor (muid) mixes the stream of a viewer (suid) they accepted into the live.
        s.handle("/slive/mixlmstreamv2Start", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("muid")) return fail(401, "登录已失效，请重新登录");
            if (LiveHandlers.of(s).room(u.uid) == null) return fail(400, "直播已结束");
            int viewer = r.intParam("suid");
            synchronized (h) {
                if (viewer == u.uid || s.users.byId(viewer) == null) return fail(400, "用户不存在");
                Set<Integer> now = h.linked.computeIfAbsent(u.uid, k -> new LinkedHashSet<>());
                if (now.size() >= 3) return fail(400, "连麦人数已满");
                now.add(viewer);
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor (muid) takes a viewer (suid) off the mix; the anchor's own uid takes everyone off.
        s.handle("/slive/mixlmstreamv2Cancel", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("muid")) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                Set<Integer> now = h.linked.getOrDefault(u.uid, new LinkedHashSet<>());
                if (r.intParam("suid") == u.uid) now.clear();
                else now.remove(r.intParam("suid"));
            }
            return ok(new LinkedHashMap<>());
        });

        // Who is linked to the anchor's (uid) live, with the stream each one plays.
        s.handle("live/getmixlminfo", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            List<Object> data = new ArrayList<>();
            for (int viewer : h.linked(r.intParam("uid"))) {
                Users.User v = s.users.byId(viewer);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(viewer));
                m.put("nickname", v.nickname);
                m.put("avatar", v.avatar);
                m.put("steamurl", "rtmp://127.0.0.1/live/" + viewer);
                data.add(m);
            }
            return list(data, data.size(), -1);
        });
    }
}
