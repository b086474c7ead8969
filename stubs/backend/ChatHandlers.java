// Backend stand-in: the chat endpoints of the app's REST server (private-chat gate, preset greetings,
// the anchor's fans / target-user / new-visitor lists and their filters, assistant and official notices,
// guild applications), computed from what the server records of each user.
package backend;

import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ChatHandlers {
    /** The private-chat check's answer when only preset greetings may be sent. */
    public static final int CODE_HELLO_ONLY = 10001;
    static final int PAGE = 10;

    private static final Map<BackendServer, ChatHandlers> BY_SERVER = new WeakHashMap<>();

    /** A notice of the assistant or of the officials: {id, title, init_time, is_show_detail, href}. */
    public static final class Notice {
        public final Map<String, Object> fields = new LinkedHashMap<>();
        final Set<Integer> readBy = new LinkedHashSet<>();
    }

    private final BackendServer s;
    /** uid -> the greetings the user has set up: {id, content}. */
    private final Map<Integer, List<Map<String, Object>>> greetings = new HashMap<>();
    /** anchor -> users the anchor made target users. */
    private final Map<Integer, Set<Integer>> targets = new HashMap<>();
    /** uid -> the assistant's notices to that user, oldest first. */
    private final Map<Integer, List<Notice>> helperNotices = new HashMap<>();
    /** Announcements to everyone, oldest first. */
    private final List<Notice> officialNotices = new ArrayList<>();
    /** guild president -> applicants (uid) waiting, oldest first. */
    private final Map<Integer, List<Integer>> applies = new HashMap<>();
    private int lastId;

    private ChatHandlers(BackendServer s) {
        this.s = s;
    }

    public static ChatHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The user sets up a greeting (done on the greetings web page). */
    public void addGreeting(int uid, String content) {
        synchronized (s) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("id", String.valueOf(++lastId));
            h.put("content", content);
            greetings.computeIfAbsent(uid, k -> new ArrayList<>()).add(h);
        }
    }

    /** The assistant tells the user something; a href makes it openable. */
    public Notice helperNotice(int uid, String title, String href) {
        synchronized (s) {
            Notice n = notice(title, href);
            helperNotices.computeIfAbsent(uid, k -> new ArrayList<>()).add(n);
            return n;
        }
    }

    public Notice officialNotice(String title, String href) {
        synchronized (s) {
            Notice n = notice(title, href);
            officialNotices.add(n);
            return n;
        }
    }

    /** A user applies to join the guild led by president. */
    public void apply(int president, int uid) {
        synchronized (s) {
            List<Integer> list = applies.computeIfAbsent(president, k -> new ArrayList<>());
            if (!list.contains(uid)) {
                list.add(uid);
            }
        }
    }

    /** The application of uid to president's guild is dealt with; false when there was none. */
    public boolean dealt(int president, int uid) {
        synchronized (s) {
            List<Integer> list = applies.get(president);
            return list != null && list.remove(Integer.valueOf(uid));
        }
    }

    private Notice notice(String title, String href) {
        Notice n = new Notice();
        n.fields.put("id", String.valueOf(++lastId));
        n.fields.put("title", title);
        n.fields.put("init_time", AnchorHandlers.now());
        n.fields.put("is_show_detail", href != null && !href.isEmpty());
        n.fields.put("href", href == null ? "" : href);
        return n;
    }

    /** Which list of the anchor the user is on: 1 fans, 2 target users, 3 new visitors (came in), 0 none. */
    public int category(int anchor, int uid) {
        AnchorHandlers a = AnchorHandlers.of(s);
        if (a.follows(uid, anchor)) {
            return 1;
        }
        if (targets.getOrDefault(anchor, new LinkedHashSet<>()).contains(uid)) {
            return 2;
        }
        for (AnchorHandlers.Event e : a.anchor(anchor).watches) {
            if (e.uid == uid) {
                return 3;
            }
        }
        return 0;
    }

    private static boolean any(List<AnchorHandlers.Event> events, int uid) {
        for (AnchorHandlers.Event e : events) {
            if (e.uid == uid) {
                return true;
            }
        }
        return false;
    }

    private static long shell(List<AnchorHandlers.Event> events, int uid) {
        long sum = 0;
        for (AnchorHandlers.Event e : events) {
            if (e.uid == uid) {
                sum += e.shell;
            }
        }
        return sum;
    }

    /** AttributUserList of one user as the anchor's list shows it. */
    private Map<String, Object> attribut(AnchorHandlers.Anchor an, Users.User u) {
        ProfileHandlers.Profile p = ProfileHandlers.of(s).profile(u.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.uid));
        m.put("avatar", u.avatar);
        m.put("nickname", u.nickname);
        m.put("level", ProfileHandlers.level(p.exp));
        m.put("adorable", u.coins > 0 ? "1" : "0");
        m.put("buyVip", any(an.vips, u.uid) ? "1" : "0");
        m.put("last_login_time", "");
        m.put("location", "");
        m.put("enterroom", any(an.watches, u.uid) ? "1" : "0");
        m.put("say", any(an.chats, u.uid) ? "1" : "0");
        m.put("buygrab", any(an.gifts, u.uid) ? "1" : "0");
        m.put("gain_shell", String.valueOf(shell(an.gifts, u.uid)));
        m.put("is_private_chat", direct(an.uid, u.uid) ? "1" : "0");
        return m;
    }

    /** Whether uid may chat with ouid directly: yes unless uid is a signed anchor whom ouid does not follow. */
    boolean direct(int uid, int ouid) {
        return !ProfileHandlers.of(s).profile(uid).signer || AnchorHandlers.of(s).follows(ouid, uid);
    }

    /** A filter value "1"/"0" must match the field; "" or none matches all. */
    private static boolean matches(Map<String, Object> m, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(m.get(field));
    }

    private static int page(BackendServer.Request r, String name) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? 1 : Math.max(1, Integer.parseInt(v));
    }

    private static Object page(List<?> all, int cpi) {
        int from = Math.min(all.size(), (cpi - 1) * PAGE);
        int to = Math.min(all.size(), from + PAGE);
        return BackendServer.list(new ArrayList<>(all.subList(from, to)), all.size(), to < all.size() ? cpi + 1 : -1);
    }

    /** Newest first; the first carries how many of all the user has not read; listing them ("posi" given) reads them. */
    private static Object notices(List<Notice> all, int uid, BackendServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        int unread = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            Notice n = all.get(i);
            if (!n.readBy.contains(uid)) {
                unread++;
            }
            out.add(new LinkedHashMap<>(n.fields));
        }
        if (!out.isEmpty()) {
            out.get(0).put("unreadCount", unread);
        }
        String posi = r.param("posi");
        if (posi != null && !posi.isEmpty()) {
            for (Notice n : all) {
                n.readBy.add(uid);
            }
        }
        return page(out, page(r, "cpi"));
    }

    static void register(final BackendServer s) {
        final ChatHandlers c = new ChatHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, c);
        }

        // The peer's card in a private chat: who they are and whether the user follows them.
        s.handle("q100/getUinfo", r -> {
            Users.User peer = s.users.byId(r.intParam("peerId"));
            if (peer == null) {
                return BackendServer.fail(404, "用户不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(peer.uid));
            m.put("nickname", peer.nickname);
            m.put("avatar", peer.avatar);
            m.put("sex", peer.sex);
            m.put("level", ProfileHandlers.level(ProfileHandlers.of(s).profile(peer.uid).exp));
            m.put("myconcern", AnchorHandlers.of(s).follows(r.intParam("uid"), peer.uid));
            return m;
        });

        // posi 1: may the user write to ouid freely, or only send a preset greeting?
        s.handle("v4/qiyu/isPrivateMsgAndSmPush", r -> {
            synchronized (s) {
                if (c.direct(r.intParam("uid"), r.intParam("ouid"))) {
                    return BackendServer.ok(null);
                }
                return BackendServer.fail(CODE_HELLO_ONLY, "对方未关注你，只能发送预设消息");
            }
        });

        s.handle("app/myPassMsg", r -> {
            synchronized (s) {
                return BackendServer.list(new ArrayList<>(c.greetings.getOrDefault(r.intParam("uid"), new ArrayList<>())), 0, -1);
            }
        });

        // The greeting goes to ouid as a private message from uid.
        s.handle("v5/qiyu520/sendGreet", r -> {
            int uid = r.intParam("uid");
            String content = null;
            synchronized (s) {
                for (Map<String, Object> h : c.greetings.getOrDefault(uid, new ArrayList<>())) {
                    if (h.get("id").equals(r.param("msgid"))) {
                        content = (String) h.get("content");
                    }
                }
            }
            if (content == null || s.users.byId(r.intParam("ouid")) == null) {
                return BackendServer.fail(400, "预设消息不存在");
            }
            TIMMessage msg = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText(content);
            msg.addElement(text);
            TIMLoopback.deliverToUser(r.param("ouid"), String.valueOf(uid), msg);
            return BackendServer.ok(null);
        });

        s.handle("helper/help10/userIdentity", r -> {
            synchronized (s) {
                int anchor = Integer.parseInt(r.param("auid"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (String id : r.param("uids").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("uid", id.trim());
                    m.put("type", c.category(anchor, Integer.parseInt(id.trim())));
                    out.add(m);
                }
                return BackendServer.list(out, out.size(), -1);
            }
        });

        // One page of the anchor's fans (1), target users (2) or new visitors (3), filtered; fans may be
        // sorted by gain or last login instead.
        s.handle("helper/help10/attributUserList", r -> {
            synchronized (s) {
                int anchor = Integer.parseInt(r.param("auid"));
                int type = Integer.parseInt(r.param("type"));
                AnchorHandlers.Anchor an = AnchorHandlers.of(s).anchor(anchor);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Users.User u : s.users.all()) {
                    if (u.uid == anchor || c.category(anchor, u.uid) != type) {
                        continue;
                    }
                    Map<String, Object> m = c.attribut(an, u);
                    String location = r.param("location");
                    if (matches(m, "adorable", r.param("adorable")) && matches(m, "buyVip", r.param("buyVip"))
                            && matches(m, "say", r.param("say")) && matches(m, "buygrab", r.param("buygrab"))
                            && matches(m, "enterroom", r.param("enterroom"))
                            && (location == null || location.isEmpty() || location.equals(m.get("location")))) {
                        out.add(m);
                    }
                }
                if ("gain".equals(r.param("sortKey"))) {
                    Comparator<Map<String, Object>> byGain = Comparator.comparingLong(m -> Long.parseLong((String) m.get("gain_shell")));
                    out.sort("desc".equals(r.param("sortOrder")) ? byGain.reversed() : byGain);
                }
                return page(out, page(r, "cpi"));
            }
        });

        s.handle("helper/help10/setAttributUser", r -> {
            synchronized (s) {
                c.targets.computeIfAbsent(Integer.parseInt(r.param("auid")), k -> new LinkedHashSet<>()).add(Integer.parseInt(r.param("uid")));
                return BackendServer.ok(null);
            }
        });

        s.handle("helper/help10/removeAttributUser", r -> {
            synchronized (s) {
                c.targets.getOrDefault(Integer.parseInt(r.param("auid")), new LinkedHashSet<>()).remove(Integer.parseInt(r.param("uid")));
                return BackendServer.ok(null);
            }
        });

        s.handle("helper/Help10/systemNotice", r -> {
            synchronized (s) {
                int uid = r.intParam("uid");
                return notices(c.helperNotices.getOrDefault(uid, new ArrayList<>()), uid, r);
            }
        });

        s.handle("helper/Help10/officialNotice", r -> {
            synchronized (s) {
                return notices(c.officialNotices, r.intParam("uid"), r);
            }
        });

        s.handle("q103/organizeApplyList", r -> {
            synchronized (s) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (int uid : c.applies.getOrDefault(r.intParam("uid"), new ArrayList<>())) {
                    Users.User u = s.users.byId(uid);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("uid", uid);
                    m.put("nickname", u == null ? "" : u.nickname);
                    m.put("avatar", u == null ? "" : u.avatar);
                    m.put("level", ProfileHandlers.level(ProfileHandlers.of(s).profile(uid).exp));
                    m.put("init_time", AnchorHandlers.now());
                    out.add(m);
                }
                return BackendServer.list(out, out.size(), -1);
            }
        });
    }
}
