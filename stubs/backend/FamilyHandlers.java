// Backend stand-in: families (agencies) of the app's REST server: each has a join code its head hands out; a user
// who enters the code joins the family, which the user's info then names.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public final class FamilyHandlers {
    private static final Map<BackendServer, FamilyHandlers> BY_SERVER = new WeakHashMap<>();

    /** Join code -> family name. */
    private final Map<String, String> families = new LinkedHashMap<>();

    private FamilyHandlers() {
    }

    /** The family state of a server. */
    public static FamilyHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** A family set up by the operator; returns its join code. */
    public synchronized String addFamily(String name) {
        String code = String.valueOf(100001 + families.size());
        families.put(code, name);
        return code;
    }

    static void register(final BackendServer s) {
        final FamilyHandlers f = new FamilyHandlers();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, f);
        }

        // JoinFamilyModel: the user joins the family whose code was entered; one family at a time.
        s.handle("q100/joinfamily", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) return fail(400, "用户不存在");
            String name;
            synchronized (f) {
                name = f.families.get(r.param("code").trim());
            }
            if (name == null) return fail(400, "家族邀请码不存在");
            MainHandlers.Profile p = MainHandlers.of(s).profile(u);
            if (!p.family.isEmpty()) return fail(400, "你已加入家族" + p.family);
            p.family = name;
            return ok(new LinkedHashMap<>());
        });
    }
}
