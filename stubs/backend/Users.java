// Backend stand-in: the users the app's REST server knows, kept in memory.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users by id, with the phone or third-party account they log in with and their current session.
 */
public class Users {
    public static class User {
        public final int uid;
        public String phone = "";
        public String password = "";
        /** "platform:openid" of a third-party login, "" if none. */
        public String openAccount = "";
        public String nickname;
        public String avatar = "";
        public String sex = "";
        /** Current session token, "" when logged out. */
        public String token = "";
        public String sig = "";
        /** Wallet: coins (bought by recharge), pearls (received from gifts), diamonds. A new user has none. */
        public long coins;
        public long pearls;
        public long diamonds;
        /** Noble rank (0: none) and its end, in seconds. */
        public int vipLevel;
        public long vipExpire;

        User(int uid) {
            this.uid = uid;
            this.nickname = "用户" + uid;
        }

        /** LoginModel {uid, token, sig}. */
        public Map<String, Object> loginModel() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("token", token);
            m.put("sig", sig);
            return m;
        }
    }

    private final Map<Integer, User> byId = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    public User create() {
        User u = new User(nextUid++);
        byId.put(u.uid, u);
        return u;
    }

    public User byId(int uid) {
        return byId.get(uid);
    }

    public User byPhone(String phone) {
        for (User u : byId.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        }
        return null;
    }

    public User byOpenAccount(String account) {
        for (User u : byId.values()) {
            if (!account.isEmpty() && account.equals(u.openAccount)) return u;
        }
        return null;
    }

    /** The user whose current session token this is, or null. */
    public User byToken(String token) {
        for (User u : byId.values()) {
            if (!token.isEmpty() && token.equals(u.token)) return u;
        }
        return null;
    }

    public List<User> all() {
        return new ArrayList<>(byId.values());
    }

    /** Starts a new session: a fresh token and IM signature. */
    public void newSession(User u) {
        u.token = randomHex(16);
        u.sig = "sig" + u.uid + "_" + randomHex(8);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
