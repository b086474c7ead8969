// Backend stand-in: q102/newhotrank, which answers both the main screen's event promotion and, when the uid posted
// is a live anchor, that anchor's place on the hot list of the rooms live now.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.ok;

/**
 * The hot value of a live room is the value of the gifts its anchor received since the live began; a room's place
 * is one more than the number of live rooms with a higher value.
 */
public final class HotRankHandlers {
    private HotRankHandlers() {
    }

    static void register(final BackendServer s) {
        s.handle("q102/newhotrank", r -> {
            Map<String, Object> data = new LinkedHashMap<>(MainHandlers.of(s).promotion);
            LiveHandlers lives = LiveHandlers.of(s);
            LiveHandlers.Room room = lives.room(r.intParam("uid"));
            if (room == null) return data;
            long mine = hot(s, room);
            int place = 1;
            for (Users.User u : s.users.all()) {
                LiveHandlers.Room other = lives.room(u.uid);
                if (other != null && hot(s, other) > mine) place++;
            }
            Map<String, Object> current = new LinkedHashMap<>();
            current.put("myinx", place);
            data.put("current", current);
            // A make-friends room has no anchor tasks.
            data.put("room_type", room.roomType == 2 ? "jy" : "");
            BackendServer.Reply reply = ok(data);
            reply.body.put("message", "热门");
            return reply;
        });
    }

    /** Gifts to the room's anchor since the live began. */
    private static long hot(BackendServer s, LiveHandlers.Room room) {
        long value = 0;
        for (AnchorHandlers.Event e : AnchorHandlers.of(s).anchor(room.anchor).gifts) {
            if (e.time >= room.start) value += e.shell;
        }
        return value;
    }
}
