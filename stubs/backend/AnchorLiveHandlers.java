// Backend stand-in: the anchor's own endpoints of the app's REST server: real-name verification, going live
// (first-live notice, user config, push address), ending a live and the end-of-live page, answered from the
// requests and what the server keeps of users and lives.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnchorLiveHandlers {
    /** Weights and check characters of the 18-character resident ID number (GB 11643). */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private AnchorLiveHandlers() {
    }

    /** An 18-character ID number with a valid birth date and check character. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) return false;
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /** Seconds the anchor was live today, the running live included. */
    static long todaySeconds(BackendServer s, int anchor) {
        long dayStart = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        long now = AnchorHandlers.now();
        long total = 0;
        AnchorHandlers.Anchor a = AnchorHandlers.of(s).anchor(anchor);
        synchronized (s) {
            for (long[] live : a.lives) {
                long end = live[1] == 0 ? now : live[1];
                total += Math.max(0, end - Math.max(live[0], dayStart));
            }
        }
        LiveHandlers.Room room = LiveHandlers.of(s).room(anchor);
        if (room != null) total += Math.max(0, now - Math.max(room.start, dayStart));
        return total;
    }

    static void register(final BackendServer s) {
        // Real-name verification: a name, a valid ID number of an adult and a phone number pass it (AuthType.OK);
        // the status is kept and read back with the user's info.
        s.handle("live/identityAuth", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String name = r.param("name").trim();
            String card = r.param("cardId").trim();
            if (name.isEmpty()) return fail(400, "请输入真实姓名");
            if (!validIdCard(card)) return fail(400, "身份证号码有误");
            if (LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
                    .plusYears(18).isAfter(LocalDate.now())) {
                return fail(400, "未满18岁不能认证");
            }
            if (!r.param("cellphone").matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
            ProfileHandlers.of(s).profile(u.uid).authStatus = ProfileHandlers.AUTH_OK;
            return new LinkedHashMap<String, Object>();
        });

        // The rooms whose anchor made the user an admin: the anchors.
        s.handle("q100/getManager", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            List<Object> rooms = new ArrayList<>();
            for (Users.User a : s.users.all()) {
                LiveHandlers.Room room = LiveHandlers.of(s).home(a.uid);
                if (!room.admins.contains(u.uid)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(a.uid));
                m.put("avatar", a.avatar);
                m.put("nickname", a.nickname);
                rooms.add(m);
            }
            return list(rooms, rooms.size(), -1);
        });

        // Whether the anchor goes live for the first time: no live recorded and none running.
        s.handle("v4/qiyu/isFirstLive", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_first_live", AnchorHandlers.of(s).anchor(u.uid).lives.isEmpty() && LiveHandlers.of(s).room(u.uid) == null);
            return m;
        });

        // What the anchor's live tools show: the activity-room choice is for signed anchors.
        s.handle("v4/qiyu490/commonUserConfig", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isShowDailyDraw", false);
            m.put("isShowSecret", true);
            m.put("isShowActivityIcon", ProfileHandlers.of(s).profile(u.uid).signer);
            return m;
        });

        // The address the anchor pushes their stream to, on this server's host.
        s.handle("slive/mypushurl", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String host = r.base.replaceFirst("^https?://", "");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pushUrl", "rtmp://" + host + "/push/" + u.uid);
            return m;
        });

        // Time left before today's live-time reminder (type 1: 160 minutes, 2: 360 minutes), in seconds.
        s.handle("v4/qiyu460/todayTime", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            long limit = (r.intParam("type") == 1 ? 160 : 360) * 60L;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("remain", Math.max(0, limit - todaySeconds(s, u.uid)));
            return ok(m);
        });
    }
}
