// Backend stand-in: the app-start endpoints of the app's REST server (host configuration, boot
// image, login, auto-login, logout).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

final class AppHandlers {
    private AppHandlers() {
    }

    static void register(final BackendServer s) {
        // The host configuration: every host points back at this server as the client reached it.
        s.handle("hostconfig", r -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("main", r.base);
            c.put("static", r.base + "/static");
            c.put("qyweb", r.base + "/web");
            c.put("qywebnew", r.base + "/web");
            c.put("socket", "");
            c.put("live_key", "");
            c.put("live_licence", "");
            c.put("qyimSdkAppId", s.imSdkAppId);
            c.put("qyimAccountType", 0);
            c.put("qyimBigGroupID", s.imBigGroupId);
            return c;
        });

        s.handle("q101/bootimg", r -> new LinkedHashMap<>(s.bootImg));

        s.handle("live/version", r -> new LinkedHashMap<>(s.latestVersion));

        s.handle("q100/switchs", r -> {
            Map<String, Object> sw = new LinkedHashMap<>();
            sw.put("switchs", s.switches.getOrDefault(r.param("posi"), false));
            return sw;
        });

        // Phone and password: the user of that phone, made on its first login.
        s.handle("live/login", r -> {
            String phone = r.param("account").trim();
            String password = r.param("password");
            if (phone.isEmpty() || password.isEmpty()) {
                return fail(400, "请输入手机号和密码");
            }
            Users.User u = s.users.byPhone(phone);
            if (u == null) {
                u = s.users.create();
                u.phone = phone;
                u.password = password;
            } else if (!u.password.equals(password)) {
                return fail(400, "密码错误");
            }
            s.users.newSession(u);
            ProfileHandlers.cameOnline(s, u);
            return u.loginModel();
        });

        // Renews the session of a saved login: the token it carries must be that user's.
        s.handle("live/autologin", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            String token = token(r);
            if (u == null || u.token.isEmpty() || !u.token.equals(token)) {
                return fail(401, "登录已失效，请重新登录");
            }
            ProfileHandlers.cameOnline(s, u);
            return u.loginModel();
        });

        // Ends the session of the token the request carries.
        s.handle("live/logout", r -> {
            Users.User u = s.users.byToken(token(r));
            if (u != null) {
                u.token = "";
                u.sig = "";
            }
            return new LinkedHashMap<String, Object>();
        });
    }

    /** The session token of a request: the AUTHORIZECODE header, else the "token" field. */
    static String token(BackendServer.Request r) {
        String t = r.header("AUTHORIZECODE");
        return t.isEmpty() ? r.param("token") : t;
    }

    /** The user of the request's session token when the "uid" field names that same user, else null. */
    static Users.User self(BackendServer s, BackendServer.Request r) {
        Users.User u = s.users.byToken(token(r));
        return u != null && r.intParam("uid") == u.uid ? u : null;
    }
}
