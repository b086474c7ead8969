// Backend stand-in: an anchor's pearls (shell) of the day on the app's REST server, summed from the gifts the
// server recorded for that anchor since local midnight.
package backend;

import static backend.BackendServer.fail;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

final class ShellHandlers {

    private ShellHandlers() {
    }

    /** What the anchor got from gifts today. */
    static long daily(BackendServer s, int anchor) {
        long from = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long shell = 0;
        synchronized (s) {
            for (AnchorHandlers.Event e : AnchorHandlers.of(s).anchor(anchor).gifts) {
                if (e.time >= from) shell += e.shell;
            }
        }
        return shell;
    }

    static void register(final BackendServer s) {
        // ShellBean {shell, day}: what the anchor named by uid got from gifts today; the room header shows it.
        s.handle("v4/qiyu443/getDailyShell", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shell", daily(s, r.intParam("uid")));
            m.put("day", LocalDate.now().toString());
            return m;
        });
    }
}
