// Backend stand-in: the data a live room loads when it opens. The platform's room announcements (q100/announce,
// the room chat's first system lines), the room's guard of the week (q103/guardweek: the anchor's biggest giver
// since Monday), the room's extra info (live/getRoomInfo: the PK mode, the xuanxiu entry and the anchor's PK rank)
// and the banners of a page position (q100/lunbo). Announcements, banners and the two flags are the platform's
// settings, kept here like MainHandlers keeps its promotion; empty or 0 until set.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class RoomDataHandlers {
    private static final Map<BackendServer, RoomDataHandlers> BY_SERVER = new WeakHashMap<>();
    /** PK rank names by level (1 .. 6), as the PK settlement names them. */
    static final String[] PK_LEVEL_NAMES = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};

    /** The announcements every room shows first in its chat, in order. */
    public final List<String> announcements = new ArrayList<>();
    /** Banners by page position (posi, e.g. "room"): BannerModel fields (title, img, href, ...). */
    public final Map<String, List<Map<String, Object>>> banners = new LinkedHashMap<>();
    /** The platform's PK mode (is_new_pk: 0 the old PK endpoints, else the new ones) and its xuanxiu entry (is_show_xx). */
    public int newPk;
    public int showXx;

    public static RoomDataHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    static void register(final BackendServer s) {
        final RoomDataHandlers h = new RoomDataHandlers();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        s.handle("q100/announce", r -> list(new ArrayList<>(h.announcements), h.announcements.size(), -1));

        // The giver of the most shells to the anchor (uid) since Monday; empty fields when nobody gave this week.
        s.handle("q103/guardweek", r -> {
            Users.User anchor = s.users.byId(r.intParam("uid"));
            if (anchor == null) return fail(400, "用户不存在");
            long from = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            Map<Integer, Long> given = new LinkedHashMap<>();
            for (AnchorHandlers.Event e : AnchorHandlers.of(s).anchor(anchor.uid).gifts) {
                if (e.time >= from) given.merge(e.uid, e.shell, Long::sum);
            }
            Users.User guard = null;
            long most = 0;
            for (Map.Entry<Integer, Long> g : given.entrySet()) {
                if (g.getValue() > most) {
                    most = g.getValue();
                    guard = s.users.byId(g.getKey());
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", guard == null ? "" : String.valueOf(guard.uid));
            m.put("nickname", guard == null ? "" : guard.nickname);
            m.put("avatar", guard == null ? "" : guard.avatar);
            return m;
        });

        // EnterRoomExtraInfo of the anchor's (auid) room: the platform flags and the anchor's PK rank points and level.
        s.handle("live/getRoomInfo", r -> {
            Users.User anchor = s.users.byId(r.intParam("auid"));
            if (anchor == null) return fail(400, "用户不存在");
            int points;
            PkHandlers pk = PkHandlers.of(s);
            synchronized (pk) {
                points = pk.points.getOrDefault(anchor.uid, 0);
            }
            int level = PkHandlers.level(points);
            Map<String, Object> pkInfo = new LinkedHashMap<>();
            pkInfo.put("score", String.valueOf(points));
            pkInfo.put("level", String.valueOf(level));
            pkInfo.put("level_name", PK_LEVEL_NAMES[level - 1]);
            pkInfo.put("new_jump", "");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_new_pk", h.newPk);
            m.put("pkInfo", pkInfo);
            m.put("is_show_xx", h.showXx);
            return m;
        });

        // The banners of the page position asked for (posi), in order.
        s.handle("q100/lunbo", r -> {
            List<Map<String, Object>> l = new ArrayList<>(h.banners.getOrDefault(r.param("posi"), new ArrayList<>()));
            return list(l, l.size(), -1);
        });
    }
}
