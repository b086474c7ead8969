// Backend stand-in: the end of an anchor's live on the app's REST server: ending it (it leaves the live list and is
// recorded, with the viewer count the app sends) and the end-of-live page (time live, pearls earned, new fans,
// sharers and speakers of that live, with the lists behind them), computed from what the server kept while the live
// ran.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EndLiveHandlers {
    private final BackendServer s;
    /** Each anchor's last ended live and when it ended (seconds). */
    private final Map<Integer, LiveHandlers.Room> ended = new HashMap<>();
    private final Map<Integer, Long> endedAt = new HashMap<>();

    private EndLiveHandlers(BackendServer s) {
        this.s = s;
    }

    /** The anchor's running live, else their last ended one; null when they were never live here. */
    private LiveHandlers.Room last(int anchor) {
        LiveHandlers.Room running = LiveHandlers.of(s).room(anchor);
        return running != null ? running : ended.get(anchor);
    }

    /** The end of a live: now while it runs. */
    private long end(LiveHandlers.Room room) {
        return LiveHandlers.of(s).room(room.anchor) == room ? AnchorHandlers.now() : endedAt.get(room.anchor);
    }

    private static boolean during(AnchorHandlers.Event e, LiveHandlers.Room room, long end) {
        return e.time >= room.start && e.time <= end;
    }

    /** Per user in the live, the sum of the events' shells (sum) or their number (!sum), biggest first. */
    private Map<Integer, Long> byUser(List<AnchorHandlers.Event> events, LiveHandlers.Room room, boolean sum) {
        Map<Integer, Long> m = new LinkedHashMap<>();
        long end = end(room);
        synchronized (s) {
            for (AnchorHandlers.Event e : events) {
                if (during(e, room, end)) m.merge(e.uid, sum ? e.shell : 1, Long::sum);
            }
        }
        List<Map.Entry<Integer, Long>> sorted = new ArrayList<>(m.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        Map<Integer, Long> out = new LinkedHashMap<>();
        for (Map.Entry<Integer, Long> e : sorted) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** Users who began following the anchor during the live. */
    private List<Users.User> newFans(LiveHandlers.Room room) {
        long end = end(room);
        List<Users.User> fans = new ArrayList<>();
        for (Users.User u : s.users.all()) {
            Long since = AnchorHandlers.of(s).followedSince(u.uid, room.anchor);
            if (since != null && since >= room.start && since <= end) fans.add(u);
        }
        return fans;
    }

    private Map<String, Object> person(int uid) {
        Users.User u = s.users.byId(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", u == null ? String.valueOf(uid) : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("img", "");
        return m;
    }

    /** Fills one of the end page's lists from the caller's last live. */
    private interface LastLiveRows {
        void fill(AnchorHandlers.Anchor anchor, LiveHandlers.Room room, List<Object> rows);
    }

    /** One of the end page's lists: the caller's last live's rows, empty when they were never live here. */
    private void lastLiveList(String path, LastLiveRows rows) {
        s.handle(path, r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            synchronized (this) {
                List<Object> out = new ArrayList<>();
                LiveHandlers.Room room = last(u.uid);
                if (room != null) rows.fill(AnchorHandlers.of(s).anchor(u.uid), room, out);
                return list(out, out.size(), -1);
            }
        });
    }

    static void register(final BackendServer s) {
        final EndLiveHandlers h = new EndLiveHandlers(s);

        // What the IM service tells the server of each text message sent to a group: one said by a user (not the
        // anchor) in a running live's group counts for that live.
        com.tencent.imsdk.TIMLoopback.groupTextSent = (group, sender) -> {
            try {
                int anchor = Integer.parseInt(group);
                int uid = Integer.parseInt(sender);
                LiveHandlers.Room room = LiveHandlers.of(s).room(anchor);
                if (room != null && room.groupId.equals(group) && uid != anchor) {
                    AnchorHandlers.of(s).chat(anchor, uid, AnchorHandlers.now());
                }
            } catch (NumberFormatException e) {
                // A group that is no live room, or a message of the server's own.
            }
        };

        // The anchor ends the live: it leaves the live list and is recorded. Ending it again answers the same.
        s.handle("live/endlive", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                LiveHandlers.Room room = LiveHandlers.of(s).end(u.uid);
                if (room != null) {
                    room.watchCount = r.param("watchCount");
                    long now = AnchorHandlers.now();
                    h.ended.put(u.uid, room);
                    h.endedAt.put(u.uid, now);
                    AnchorHandlers.of(s).live(u.uid, room.start, now);
                } else if (!h.ended.containsKey(u.uid)) {
                    return fail(400, "当前没有直播");
                }
                return new LinkedHashMap<String, Object>();
            }
        });

        // LivingBean: whether the asking anchor's live still runs here (living 0) or has ended (1); the anchor's
        // room asks this every minute while it is open.
        s.handle("live/checkLiveStatus", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("living", LiveHandlers.of(s).room(u.uid) != null ? 0 : 1);
            return m;
        });

        // EndLiveBean: the figures of the anchor's last live.
        s.handle("helper/help230/endLivePage", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                LiveHandlers.Room room = h.last(u.uid);
                if (room == null) return fail(400, "暂无直播记录");
                AnchorHandlers.Anchor an = AnchorHandlers.of(s).anchor(u.uid);
                long gain = 0;
                for (long shell : h.byUser(an.gifts, room, true).values()) gain += shell;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("time_span", h.end(room) - room.start);
                m.put("today_time_span", AnchorLiveHandlers.todaySeconds(s, u.uid));
                m.put("gain_shell", String.valueOf(gain));
                m.put("follow_cnt", String.valueOf(h.newFans(room).size()));
                m.put("share_cnt", String.valueOf(h.byUser(an.shares, room, false).size()));
                m.put("say_cnt", String.valueOf(h.byUser(an.chats, room, false).size()));
                m.put("is_secret", room.secret.isEmpty() ? 0 : 1);
                return m;
            }
        });

        // LiveShellBean list: who sent gifts in the last live and the pearls each brought.
        h.lastLiveList("helper/help230/endLivePageGain", (anchor, room, rows) -> {
            for (Map.Entry<Integer, Long> e : h.byUser(anchor.gifts, room, true).entrySet()) {
                Map<String, Object> m = h.person(e.getKey());
                m.put("shell", String.valueOf(e.getValue()));
                rows.add(m);
            }
        });

        // LiveFansBean list: who began following the anchor during the last live.
        h.lastLiveList("helper/help230/endLivePageFollow", (anchor, room, rows) -> {
            for (Users.User fan : h.newFans(room)) {
                Map<String, Object> m = h.person(fan.uid);
                m.put("memberImg", "");
                m.put("level", ProfileHandlers.level(ProfileHandlers.of(s).profile(fan.uid).exp));
                rows.add(m);
            }
        });

        // LiveChatBean list: who spoke in the last live and how often.
        h.lastLiveList("helper/help230/endLivePageSay", (anchor, room, rows) -> {
            for (Map.Entry<Integer, Long> e : h.byUser(anchor.chats, room, false).entrySet()) {
                Map<String, Object> m = h.person(e.getKey());
                m.put("say_cnt", String.valueOf(e.getValue()));
                rows.add(m);
            }
        });
    }
}
