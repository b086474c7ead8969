// Backend stand-in: what the app's server does to a user's session from outside the app (a login
// of the same account on the web site), told to the app through the IM stand-in.
package backend;

import com.tencent.imsdk.TIMLoopback;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SessionHandlers {
    private SessionHandlers() {
    }

    /**
     * The user has logged in on the web site: the server sends the user's app the IM system
     * message normal_waplogin, a base64 JSON {type, msgBody: {uid}} as a custom-info system
     * element of the app-wide group.
     */
    public static void webLogin(BackendServer s, Users.User u) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("uid", String.valueOf(u.uid));
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", "normal_waplogin");
        msg.put("msgBody", body);
        byte[] payload = Base64.getEncoder().encode(Json.write(msg).getBytes(StandardCharsets.UTF_8));
        TIMLoopback.deliverSystem(String.valueOf(u.uid), s.imBigGroupId, payload);
    }
}
