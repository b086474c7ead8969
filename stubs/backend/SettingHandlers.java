// Backend stand-in: the settings endpoints of the app's REST server (the user's blacklist, feedback)
// and the download of the app package the version check offers.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;

public final class SettingHandlers {
    /** Rows of a blacklist page. */
    static final int BLACKLIST_PAGE = 5;

    private static final Map<BackendServer, SettingHandlers> BY_SERVER = new WeakHashMap<>();

    /** A feedback as sent: who, how to reach them, what they wrote. */
    public static final class Feedback {
        public final int uid;
        public final String contact;
        public final String content;

        Feedback(int uid, String contact, String content) {
            this.uid = uid;
            this.contact = contact;
            this.content = content;
        }
    }

    /** Users each user has blocked: blocked uid -> second it was blocked, in the order blocked. */
    public final Map<Integer, LinkedHashMap<Integer, Long>> blacklists = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();

    private SettingHandlers() {
    }

    public static SettingHandlers of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public LinkedHashMap<Integer, Long> blacklist(int uid) {
        return blacklists.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    static void register(final BackendServer s) {
        final SettingHandlers h = new SettingHandlers();
        BY_SERVER.put(s, h);

        // A page of the blocked users, newest first, among those blocked by the second lastId.
        s.handle("q100/getBlacklist", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("uid")) {
                return fail(401, "登录已失效，请重新登录");
            }
            long lastId = r.param("lastId").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.param("lastId").trim());
            List<Integer> blocked = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : h.blacklist(u.uid).entrySet()) {
                if (e.getValue() <= lastId) blocked.add(0, e.getKey());
            }
            int page = Math.max(0, r.intParam("page"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = page * BLACKLIST_PAGE; i < Math.min(blocked.size(), (page + 1) * BLACKLIST_PAGE); i++) {
                Users.User b = s.users.byId(blocked.get(i));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", String.valueOf(b.uid));
                row.put("nickname", b.nickname);
                row.put("avatar", b.avatar);
                rows.add(row);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("inx", page + 1);
            m.put("seq", lastId);
            m.put("list", rows);
            return m;
        });

        // Blocks ("add") or unblocks ("cancel") the user option for the user uid.
        s.handle("q100/optionBlackList", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("uid")) {
                return fail(401, "登录已失效，请重新登录");
            }
            Users.User target = s.users.byId(r.intParam("option"));
            if (target == null || target == u) {
                return fail(400, "用户不存在");
            }
            LinkedHashMap<Integer, Long> list = h.blacklist(u.uid);
            if ("add".equals(r.param("command"))) {
                if (list.containsKey(target.uid)) {
                    return fail(400, "Err_SNS_BlackListAdd_Already_Exist");
                }
                list.put(target.uid, System.currentTimeMillis() / 1000);
            } else if ("cancel".equals(r.param("command"))) {
                if (list.remove(target.uid) == null) {
                    return fail(400, "该用户不在黑名单中");
                }
            } else {
                return fail(400, "未知操作");
            }
            return new LinkedHashMap<String, Object>();
        });

        s.handle("q100/postFeedBack", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) {
                return fail(400, "用户不存在");
            }
            if (r.param("contact").isEmpty() || r.param("content").isEmpty()) {
                return fail(400, "请填写联系方式和反馈内容");
            }
            h.feedbacks.add(new Feedback(u.uid, r.param("contact"), r.param("content")));
            return new LinkedHashMap<String, Object>();
        });

        // The app package of the version code asked for, as raw bytes.
        s.handle("download/app.apk", r -> {
            byte[] line = ("app package, version code " + r.param("code") + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] apk = new byte[line.length * 4096];
            for (int i = 0; i < apk.length; i += line.length) {
                System.arraycopy(line, 0, apk, i, line.length);
            }
            return apk;
        });
    }
}
