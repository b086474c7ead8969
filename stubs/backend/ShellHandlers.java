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

    static void register(final BackendServer s) {
        // ShellBean {shell, day}: what the anchor named by uid got from gifts today; the room header shows it.
        s.handle("v4/qiyu443/getDailyShell", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            LocalDate today = LocalDate.now();
            long from = today.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            long shell = 0;
            AnchorHandlers.Anchor anchor = AnchorHandlers.of(s).anchor(r.intParam("uid"));
            synchronized (s) {
                for (AnchorHandlers.Event e : anchor.gifts) {
                    if (e.time >= from) shell += e.shell;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shell", shell);
            m.put("day", today.toString());
            return m;
        });
    }
}
