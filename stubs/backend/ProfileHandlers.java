// Backend stand-in: the profile endpoints of the app's REST server (user info, home page, profile
// edits with avatar and voice uploads, level, achievements and worn medal, reports, guardian rank,
// online reminders and their log), computed from what the server records of each user.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;

public final class ProfileHandlers {
    /** Nickname changes a user has. */
    static final int NICKNAME_EDITS = 3;
    static final int REMIND_PAGE = 20;
    static final int RANK_PAGE = 10;
    /** The identity-checked status (AuthType.OK): such a user's new avatar waits for review. */
    static final String AUTH_OK = "4";

    private static final Map<BackendServer, ProfileHandlers> BY_SERVER = new WeakHashMap<>();

    /** What the server keeps of a user beyond the account (Users.User: nickname, avatar, sex). */
    public static final class Profile {
        public String sign = "";
        /** yyyy-M-d, "" when not given. */
        public String birthday = "";
        /** The voice introduction shown to others, and one waiting for review. */
        public String voice = "";
        public String voiceTime = "";
        public String pendingVoice = "";
        public String pendingVoiceTime = "";
        public String pendingAvatar = "";
        public int nicknameEdits = NICKNAME_EDITS;
        public long exp;
        public String authStatus = "0";
        /** Signed as an anchor. */
        public boolean signer;
        /** Field of the medal worn, "" for none. */
        public String medal = "";
        /** Users this user is reminded of when they come online: uid -> how it was added ("1" by hand, "2" by a gift). */
        public final LinkedHashMap<Integer, String> reminds = new LinkedHashMap<>();
        /** Who of those came online, oldest first: {nickname, message, init_time}. */
        public final List<Map<String, Object>> remindLog = new ArrayList<>();
        public int unreadReminds;
    }

    /** A user reported by another. */
    public static final class Report {
        public final int from;
        public final int target;
        public final String reason;

        Report(int from, int target, String reason) {
            this.from = from;
            this.target = target;
            this.reason = reason;
        }
    }

    /** A medal of the achievement page: its category (tab), field, name and how it is won. */
    private static final String[][] MEDALS = {
            {"0", "vip1", "骑士勋章", "开通骑士贵族"},
            {"0", "vip3", "伯爵勋章", "开通伯爵贵族"},
            {"1", "newcomer", "新人报到", "注册成为用户"},
            {"1", "profile", "资料达人", "设置头像、生日和个性签名"},
            {"1", "voice", "声音名片", "录制语音介绍并通过审核"},
            {"1", "follower", "热心观众", "关注一位主播"},
            {"1", "popular", "小有名气", "拥有第一位粉丝"},
            {"2", "firstLive", "初次开播", "完成第一次直播"},
            {"2", "guarded", "守护之星", "收到第一份礼物"},
            {"3", "level5", "等级达人", "用户等级达到5级"},
            {"4", "veteran", "元老勋章", "平台元老专属"},
    };

    public final Map<Integer, Profile> profiles = new HashMap<>();
    public final List<Report> reports = new ArrayList<>();
    /** Uploaded files by name, served at files/<name>. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final BackendServer s;

    private ProfileHandlers(BackendServer s) {
        this.s = s;
    }

    public static ProfileHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    public Profile profile(int uid) {
        return profiles.computeIfAbsent(uid, k -> new Profile());
    }

    /** Level of an experience: level L needs 100 * L * (L - 1) / 2 in all. */
    public static int level(long exp) {
        int lev = 1;
        while (expFor(lev + 1) <= exp) lev++;
        return lev;
    }

    static long expFor(int lev) {
        return 100L * lev * (lev - 1) / 2;
    }

    /** An operator passes the voice introduction waiting for review: others hear it from now on. */
    public void approveVoice(int uid) {
        synchronized (s) {
            Profile p = profile(uid);
            if (p.pendingVoice.isEmpty()) return;
            p.voice = p.pendingVoice;
            p.voiceTime = p.pendingVoiceTime;
            p.pendingVoice = "";
            p.pendingVoiceTime = "";
        }
    }

    /** The user has come online: everyone reminded of them gets a line in their reminder log. */
    public static void cameOnline(BackendServer s, Users.User u) {
        ProfileHandlers h = of(s);
        if (h == null) return;
        for (Profile p : h.profiles.values()) {
            if (!p.reminds.containsKey(u.uid)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickname", u.nickname);
            m.put("message", "你关注的" + u.nickname + "上线啦，快去看看TA吧");
            m.put("init_time", String.valueOf(AnchorHandlers.now()));
            p.remindLog.add(m);
            p.unreadReminds++;
        }
    }

    static void register(final BackendServer s) {
        final ProfileHandlers h = new ProfileHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // A user as the app keeps it; the phone and coins only for the user's own request.
        s.handle("q100/getUserInfo", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) return fail(400, "用户不存在");
            Users.User self = s.users.byToken(AppHandlers.token(r));
            return h.userInfo(u, self == u, r.base);
        });

        // A user's home page as the viewer "mode" sees it.
        s.handle("q100/userHomePage", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            Users.User viewer = s.users.byToken(AppHandlers.token(r));
            if (viewer == null || viewer.uid != r.intParam("mode")) return fail(401, "登录已失效，请重新登录");
            if (u == null) return fail(400, "用户不存在");
            return h.homePage(u, viewer);
        });

        // What the edit screen shows beyond the user info: birthday, sex, voice and its review, nickname changes left.
        s.handle("q100/getMultInfo", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Profile p = h.profile(u.uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.uid);
            m.put("age", p.birthday);
            m.put("sex", u.sex);
            boolean pending = !p.pendingVoice.isEmpty();
            m.put("voice", pending ? p.pendingVoice : p.voice);
            m.put("voice_time", pending ? p.pendingVoiceTime : p.voiceTime);
            m.put("voice_check", pending);
            m.put("is_check", !p.pendingAvatar.isEmpty());
            m.put("remain_edit_num", p.nicknameEdits);
            return m;
        });

        // Profile edits: the form fields given, or (multipart) a new avatar or voice introduction.
        s.handle("q100/updateUserInfo", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Profile p = h.profile(u.uid);
            Map<String, Object> data = new LinkedHashMap<>();
            if (r.files.containsKey("avatar") || r.files.containsKey("voice")) {
                if (r.files.containsKey("avatar")) {
                    String url = h.store(r, u, "avatar", ".jpg");
                    if (AUTH_OK.equals(p.authStatus)) {
                        p.pendingAvatar = url;
                    } else {
                        u.avatar = url;
                    }
                }
                if (r.files.containsKey("voice")) {
                    int seconds = r.intParam("voice_time");
                    if (seconds < 3) return fail(400, "录制时间不能少于3秒");
                    p.pendingVoice = h.store(r, u, "voice", ".m4a");
                    p.pendingVoiceTime = String.valueOf(seconds);
                }
                data.put("avatar", u.avatar);
                return data;
            }
            String nickname = r.param("nickname").trim();
            if (!nickname.isEmpty() && !nickname.equals(u.nickname)) {
                if (p.nicknameEdits <= 0) return fail(400, "昵称修改次数已达上限，如需修改请联系客服");
                if (!nickname.matches("[a-zA-Z0-9\\u4E00-\\u9FA5]{1,20}")) return fail(400, "昵称只能使用字母数字中文");
                for (Users.User other : s.users.all()) {
                    if (other != u && nickname.equals(other.nickname)) return fail(400, "该昵称已被使用");
                }
                u.nickname = nickname;
                p.nicknameEdits--;
            }
            String age = r.param("age").trim();
            if (!age.isEmpty()) {
                LocalDate birthday;
                try {
                    birthday = LocalDate.parse(age, DateTimeFormatter.ofPattern("yyyy-M-d"));
                } catch (DateTimeParseException e) {
                    return fail(400, "生日格式不正确");
                }
                if (birthday.isAfter(LocalDate.now())) return fail(400, "生日不能晚于今天");
                p.birthday = age;
            }
            if (r.params.containsKey("sign")) p.sign = r.param("sign");
            String sex = r.param("sex");
            if ("1".equals(sex) || "2".equals(sex)) u.sex = sex;
            return data;
        });

        s.handle("q100/getUserLevel", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) return fail(400, "用户不存在");
            long exp = h.profile(u.uid).exp;
            int lev = level(exp);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lev", lev);
            m.put("exp", exp);
            m.put("nextexp", expFor(lev + 1) - exp);
            return m;
        });

        // The medals of every tab, each won or not from what the server knows of the user.
        s.handle("q100/getAchievement", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) return fail(400, "用户不存在");
            Profile p = h.profile(u.uid);
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] medal : MEDALS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("img", r.base + "/files/medal_" + medal[1] + "_off.png");
                m.put("onimg", r.base + "/files/medal_" + medal[1] + ".png");
                m.put("process", h.won(u, medal[1]) ? "1" : "0");
                m.put("medals", medal[2]);
                m.put("desctxt", medal[3]);
                m.put("new_category", medal[0]);
                m.put("field", medal[1]);
                items.add(m);
            }
            Map<String, Object> medalsItems = new LinkedHashMap<>();
            medalsItems.put("items", items);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("onuse", p.medal);
            m.put("onuse_vip_level", "");
            m.put("medalsItems", medalsItems);
            return m;
        });

        // Wears a won medal, or none for an empty one.
        s.handle("q100/getWearMedals", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String medal = r.param("medals");
            if (!medal.isEmpty() && (medal(medal) == null || !h.won(u, medal))) return fail(400, "尚未获得该成就");
            h.profile(u.uid).medal = medal;
            return new LinkedHashMap<String, Object>();
        });

        // The anchors of an agent's family: no user here is an agent.
        s.handle("q100/familyAnchorList", r -> list(new ArrayList<>(), 0, -1));

        s.handle("q100/reportUser", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Users.User target = s.users.byId(r.intParam("targetId"));
            if (target == null || target == u) return fail(400, "用户不存在");
            if (r.param("reason").trim().isEmpty()) return fail(400, "请选择举报原因");
            h.reports.add(new Report(u.uid, target.uid, r.param("reason")));
            return new LinkedHashMap<String, Object>();
        });

        // The givers to an anchor ranked by the shells they gave, this week ("week") or ever ("all").
        s.handle("q100/getFansRankList", r -> {
            Users.User anchor = s.users.byId(r.intParam("uid"));
            if (anchor == null) return fail(400, "用户不存在");
            long from = "week".equals(r.param("type"))
                    ? LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    .atStartOfDay(ZoneId.systemDefault()).toEpochSecond() : 0;
            Map<Integer, Long> given = new LinkedHashMap<>();
            long total = 0;
            for (AnchorHandlers.Event e : AnchorHandlers.of(s).anchor(anchor.uid).gifts) {
                if (e.time < from) continue;
                given.merge(e.uid, e.shell, Long::sum);
                total += e.shell;
            }
            List<Map.Entry<Integer, Long>> ranked = new ArrayList<>(given.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            int page = Math.max(1, r.intParam("page"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * RANK_PAGE; i < Math.min(ranked.size(), page * RANK_PAGE); i++) {
                Users.User fan = s.users.byId(ranked.get(i).getKey());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(ranked.get(i).getKey()));
                m.put("nickname", fan == null ? "" : fan.nickname);
                m.put("avatar", fan == null ? "" : fan.avatar);
                m.put("score", String.valueOf(ranked.get(i).getValue()));
                rows.add(m);
            }
            BackendServer.Reply reply = list(rows, ranked.size(), page * RANK_PAGE < ranked.size() ? page + 1 : -1);
            reply.body.put("total", String.valueOf(total));
            reply.body.put("is_set_btn", false);
            return reply;
        });

        // The users the requester is reminded of, filtered by a nickname or id keyword.
        s.handle("q100/onlineRemindList", r -> {
            Users.User u = AppHandlers.self(s, r);
            if (u == null) return fail(401, "登录已失效，请重新登录");
            String word = r.param("keywords").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Integer, String> e : h.profile(u.uid).reminds.entrySet()) {
                Users.User other = s.users.byId(e.getKey());
                if (other == null) continue;
                if (!word.isEmpty() && !other.nickname.contains(word) && !String.valueOf(other.uid).equals(word)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(other.uid));
                m.put("avatar", other.avatar);
                m.put("nickname", other.nickname);
                m.put("sign", h.profile(other.uid).sign);
                m.put("level", level(h.profile(other.uid).exp));
                m.put("type", e.getValue());
                rows.add(m);
            }
            int page = Math.max(1, r.intParam("page"));
            List<Map<String, Object>> pageRows = rows.subList(Math.min(rows.size(), (page - 1) * REMIND_PAGE),
                    Math.min(rows.size(), page * REMIND_PAGE));
            return list(new ArrayList<>(pageRows), rows.size(), page * REMIND_PAGE < rows.size() ? page + 1 : -1);
        });

        // Type 1 sets a reminder of a followed user ("uid"), type 2 removes it.
        s.handle("q100/dealOnlineRemindUser", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Users.User target = s.users.byId(r.intParam("uid"));
            if (target == null || target == u) return fail(400, "用户不存在");
            Profile p = h.profile(u.uid);
            if ("1".equals(r.param("type"))) {
                if (!AnchorHandlers.of(s).follows(u.uid, target.uid)) return fail(400, "关注TA后才能设置上线提醒");
                p.reminds.putIfAbsent(target.uid, "1");
            } else if ("2".equals(r.param("type"))) {
                p.reminds.remove(target.uid);
            } else {
                return fail(400, "参数错误");
            }
            return new LinkedHashMap<String, Object>();
        });

        // The requester's reminder log, a page of 20 from the newest back ("uid" carries the page), oldest first.
        s.handle("q100/onlineRemindLogList", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            Profile p = h.profile(u.uid);
            int page = Math.max(1, r.intParam("uid"));
            int end = Math.max(0, p.remindLog.size() - (page - 1) * REMIND_PAGE);
            int start = Math.max(0, end - REMIND_PAGE);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("npi", start > 0 ? page + 1 : -1);
            m.put("list", new ArrayList<>(p.remindLog.subList(start, end)));
            m.put("noReadNum", p.unreadReminds);
            p.unreadReminds = 0;
            return m;
        });
    }

    private static String[] medal(String field) {
        for (String[] medal : MEDALS) {
            if (medal[1].equals(field)) return medal;
        }
        return null;
    }

    private boolean won(Users.User u, String field) {
        Profile p = profile(u.uid);
        AnchorHandlers a = AnchorHandlers.of(s);
        switch (field) {
            case "newcomer":
                return true;
            case "profile":
                return !u.avatar.isEmpty() && !p.birthday.isEmpty() && !p.sign.isEmpty();
            case "voice":
                return !p.voice.isEmpty();
            case "follower":
                return concern(u) > 0;
            case "popular":
                return fans(u) > 0;
            case "firstLive":
                return !a.anchor(u.uid).lives.isEmpty();
            case "guarded":
                return !a.anchor(u.uid).gifts.isEmpty();
            case "level5":
                return level(p.exp) >= 5;
            default:
                return false;
        }
    }

    int fans(Users.User u) {
        int n = 0;
        for (Users.User other : s.users.all()) {
            if (other != u && AnchorHandlers.of(s).follows(other.uid, u.uid)) n++;
        }
        return n;
    }

    int concern(Users.User u) {
        int n = 0;
        for (Users.User other : s.users.all()) {
            if (other != u && AnchorHandlers.of(s).follows(u.uid, other.uid)) n++;
        }
        return n;
    }

    private boolean isAnchor(Users.User u) {
        return profile(u.uid).signer || !AnchorHandlers.of(s).anchor(u.uid).lives.isEmpty();
    }

    /** Keeps an uploaded file and serves it; returns its link. */
    private String store(BackendServer.Request r, Users.User u, String field, String suffix) {
        String name = field + "_" + u.uid + "_" + files.size() + suffix;
        byte[] bytes = r.files.get(field);
        files.put(name, bytes);
        s.handle("files/" + name, req -> bytes);
        return r.base + "/files/" + name;
    }

    /** The main screen's user info (MainHandlers) with what this file keeps of the user: sign, level, medal, identity. */
    private Map<String, Object> userInfo(Users.User u, boolean self, String base) {
        Profile p = profile(u.uid);
        Map<String, Object> m = MainHandlers.of(s).userInfo(s, u);
        m.put("sign", p.sign);
        m.put("level", level(p.exp));
        if (!"0".equals(p.authStatus)) m.put("authStatus", p.authStatus);
        if (p.signer) m.put("is_signer", true);
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("img", p.medal.isEmpty() ? "" : base + "/files/medal_" + p.medal + ".png");
        medals.put("onimg", medals.get("img"));
        m.put("medals", medals);
        LiveHandlers.roomFields(u, m);
        if (!self) {
            m.remove("cellphone");
            m.remove("coin");
        }
        return m;
    }

    private Map<String, Object> homePage(Users.User u, Users.User viewer) {
        Profile p = profile(u.uid);
        AnchorHandlers a = AnchorHandlers.of(s);
        boolean own = u == viewer;
        boolean following = !own && a.follows(viewer.uid, u.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("age", p.birthday);
        m.put("sex", "1".equals(u.sex) ? "男" : "2".equals(u.sex) ? "女" : "");
        m.put("sign", p.sign);
        m.put("familyname", "");
        m.put("is_online_remind", !following ? "" : profile(viewer.uid).reminds.containsKey(u.uid) ? "2" : "1");
        m.put("fans", String.valueOf(fans(u)));
        m.put("concern", String.valueOf(concern(u)));
        m.put("voice", p.voice);
        m.put("voice_time", p.voiceTime);
        m.put("vip_level", "0");
        m.put("level", level(p.exp));
        m.put("photo_num", 0);
        m.put("video_num", 0);
        m.put("showfollowbtn", own ? 0 : 1);
        m.put("isBlackDiamond", 0);
        m.put("isAnchor", isAnchor(u));
        LiveHandlers.of(s).addLiving(u, m);
        m.put("is_agent", false);
        m.put("is_check", !p.pendingAvatar.isEmpty());
        m.put("is_organize_auth", false);
        m.put("myconcern", following);
        Map<String, Object> moment = new LinkedHashMap<>();
        moment.put("count", 0);
        moment.put("list", new ArrayList<>());
        m.put("moment", moment);
        m.put("photo", new ArrayList<>());
        m.put("video", new ArrayList<>());
        List<Map<String, Object>> invester = new ArrayList<>();
        Map<Integer, Long> given = new HashMap<>();
        for (AnchorHandlers.Event e : a.anchor(u.uid).gifts) given.merge(e.uid, e.shell, Long::sum);
        given.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).limit(3).forEach(e -> {
            Users.User fan = s.users.byId(e.getKey());
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("avatar", fan == null ? "" : fan.avatar);
            invester.add(f);
        });
        m.put("invester", invester);
        return m;
    }
}
