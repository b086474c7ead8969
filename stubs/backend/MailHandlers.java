// Backend stand-in: the mailbox endpoints (mail/*) of the app's REST server. A mail carries backpack props from its
// sender to its receiver: sending takes them out of the sender's backpack (the one GiftHandlers keeps), taking them
// puts them in the receiver's; the receiver is told of the new mail by the IM system message normal_newMail.
package backend;

import com.tencent.imsdk.TIMLoopback;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

public final class MailHandlers {
    private static final Map<BackendServer, MailHandlers> BY_SERVER = new WeakHashMap<>();
    /** How long a mail's props wait to be taken, in seconds. */
    public static final long KEEP = 7 * 24 * 3600;
    private static final int PAGE = 20;

    /** A mail: props by prid and count, from one user to another. */
    public static final class Mail {
        public final int id;
        public final int from;
        public final int to;
        public final long initTime;
        public final Map<String, Integer> items;
        public boolean taken;
        public boolean read;
        public boolean deletedBySender;
        public boolean deletedByReceiver;

        Mail(int id, int from, int to, long initTime, Map<String, Integer> items) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.initTime = initTime;
            this.items = items;
        }

        /** 0 waiting to be taken, 1 expired, 2 taken. */
        public int status() {
            if (taken) return 2;
            return AnchorHandlers.now() > initTime + KEEP ? 1 : 0;
        }
    }

    private final BackendServer s;
    /** Every mail sent, oldest first. */
    public final List<Mail> mails = new ArrayList<>();
    private int nextMail = 1;

    private MailHandlers(BackendServer s) {
        this.s = s;
    }

    public static MailHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The mails a user received and still keeps, newest first. */
    public synchronized List<Mail> inbox(int uid) {
        List<Mail> l = new ArrayList<>();
        for (int i = mails.size() - 1; i >= 0; i--) {
            Mail m = mails.get(i);
            if (m.to == uid && !m.deletedByReceiver) l.add(m);
        }
        return l;
    }

    private synchronized List<Mail> sentBy(int uid) {
        List<Mail> l = new ArrayList<>();
        for (int i = mails.size() - 1; i >= 0; i--) {
            Mail m = mails.get(i);
            if (m.from == uid && !m.deletedBySender) l.add(m);
        }
        return l;
    }

    private synchronized Mail mail(int id) {
        for (Mail m : mails) {
            if (m.id == id) return m;
        }
        return null;
    }

    private static GiftHandlers.Prop prop(GiftHandlers gifts, String prid) {
        for (GiftHandlers.Prop p : gifts.props) {
            if (p.prid.equals(prid)) return p;
        }
        return null;
    }

    /** MailPropMsgBean: a prop and a count. */
    private static Map<String, Object> propMsg(GiftHandlers.Prop p, int num, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.prid);
        m.put("img", base + "/static/prop/" + p.prid + ".png");
        m.put("name", p.name);
        m.put("num", num);
        return m;
    }

    private static Map<String, Object> userData(Users.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.uid);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        return m;
    }

    /** The props asked for in prop_msg (a JSON list of {id, num, ...}), prid to count; null when malformed. */
    static Map<String, Integer> asked(String propMsg) {
        Map<String, Integer> out = new LinkedHashMap<>();
        Matcher item = Pattern.compile("\\{[^{}]*\\}").matcher(propMsg);
        Pattern field = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"([^\"]*)\"|-?\\d+)");
        while (item.find()) {
            String prid = null;
            int num = 0;
            Matcher f = field.matcher(item.group());
            while (f.find()) {
                String value = f.group(3) != null ? f.group(3) : f.group(2);
                if (f.group(1).equals("id")) prid = value;
                if (f.group(1).equals("num")) {
                    try {
                        num = Integer.parseInt(value.trim());
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
            if (prid == null || num <= 0) return null;
            out.merge(prid, num, Integer::sum);
        }
        return out;
    }

    /** Tells the receiver's app of a new mail: normal_newMail {uid, have_new} as a system element of the app-wide group. */
    private void notifyNewMail(Users.User to) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("uid", to.uid);
        body.put("have_new", true);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", "normal_newMail");
        msg.put("msgBody", body);
        byte[] payload = Base64.getEncoder().encode(Json.write(msg).getBytes(StandardCharsets.UTF_8));
        TIMLoopback.deliverSystem(String.valueOf(to.uid), s.imBigGroupId, payload);
    }

    /** Page cpi (from 1) of a list, with the next page's index or -1 at the end. */
    private static BackendServer.Reply page(List<Map<String, Object>> all, int cpi) {
        int from = Math.max(0, (Math.max(cpi, 1) - 1) * PAGE);
        int to = Math.min(all.size(), from + PAGE);
        List<Map<String, Object>> l = from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>();
        return list(l, all.size(), to < all.size() ? Math.max(cpi, 1) + 1 : -1);
    }

    /** The user of the request's session; a request that names a uid must name that same user. */
    private static Users.User session(BackendServer s, BackendServer.Request r) {
        Users.User u = s.users.byToken(AppHandlers.token(r));
        return u != null && (r.param("uid").isEmpty() || r.intParam("uid") == u.uid) ? u : null;
    }

    static void register(final BackendServer s) {
        final MailHandlers h = new MailHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        final String expired = "登录已失效，请重新登录";

        // The props of the user's backpack that can be mailed, with the counts held.
        s.handle("mail/myCanSendMailProp", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            GiftHandlers gifts = GiftHandlers.of(s);
            List<Map<String, Object>> l = new ArrayList<>();
            synchronized (gifts) {
                for (Map.Entry<String, Integer> e : gifts.backpacks.getOrDefault(u.uid, new LinkedHashMap<>()).entrySet()) {
                    GiftHandlers.Prop p = prop(gifts, e.getKey());
                    if (p != null && e.getValue() > 0) l.add(propMsg(p, e.getValue(), r.base));
                }
            }
            return list(l, l.size(), -1);
        });

        // MailSearchUserBean of the user with that id; id "0" when there is none.
        s.handle("mail/searchUserByUid", r -> {
            if (session(s, r) == null) return fail(401, expired);
            Users.User found = s.users.byId(r.intParam("search_uid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", found == null ? "0" : String.valueOf(found.uid));
            m.put("nickname", found == null ? "" : found.nickname);
            m.put("avatar", found == null ? "" : found.avatar);
            return ok(m);
        });

        // A mail of props to ruid: the props leave the sender's backpack now and wait in the mail.
        s.handle("mail/sendMail", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            Users.User to = s.users.byId(r.intParam("ruid"));
            if (to == null) return fail(400, "收件人不存在");
            Map<String, Integer> items = asked(r.param("prop_msg"));
            if (items == null || items.isEmpty()) return fail(400, "请选择要邮寄的道具");
            GiftHandlers gifts = GiftHandlers.of(s);
            Mail mail;
            synchronized (gifts) {
                Map<String, Integer> pack = gifts.backpacks.getOrDefault(u.uid, new LinkedHashMap<>());
                for (Map.Entry<String, Integer> e : items.entrySet()) {
                    if (pack.getOrDefault(e.getKey(), 0) < e.getValue()) return fail(400, "礼物或道具数量不足~");
                }
                for (Map.Entry<String, Integer> e : items.entrySet()) {
                    int left = pack.get(e.getKey()) - e.getValue();
                    if (left == 0) pack.remove(e.getKey()); else pack.put(e.getKey(), left);
                }
                synchronized (h) {
                    mail = new Mail(h.nextMail++, u.uid, to.uid, AnchorHandlers.now(), items);
                    h.mails.add(mail);
                }
            }
            h.notifyNewMail(to);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mail_id", mail.id);
            return ok(m);
        });

        // The inbox, newest first: MailBoxItemBean per mail.
        s.handle("mail/receiveMailList", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Mail mail : h.inbox(u.uid)) {
                Users.User from = s.users.byId(mail.from);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", mail.id);
                m.put("from_nickname", from == null ? "" : from.nickname);
                m.put("status", mail.status());
                m.put("init_time", mail.initTime);
                all.add(m);
            }
            return page(all, r.intParam("cpi"));
        });

        // The mails sent, newest first: SendMailOverBean (all text) per mail.
        s.handle("mail/sendMailList", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Mail mail : h.sentBy(u.uid)) {
                Users.User to = s.users.byId(mail.to);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(mail.id));
                m.put("to_nickname", to == null ? "" : to.nickname);
                m.put("status", String.valueOf(mail.status()));
                m.put("init_time", String.valueOf(mail.initTime));
                all.add(m);
            }
            return page(all, r.intParam("cpi"));
        });

        // MailDetailBean for its sender or receiver; the receiver reading it marks it read.
        s.handle("mail/mailDetail", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            Mail mail = h.mail(r.intParam("mail_id"));
            if (mail == null || (mail.from != u.uid && mail.to != u.uid)) return fail(400, "邮件不存在");
            if (mail.to == u.uid) mail.read = true;
            GiftHandlers gifts = GiftHandlers.of(s);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map.Entry<String, Integer> e : mail.items.entrySet()) {
                GiftHandlers.Prop p = prop(gifts, e.getKey());
                if (p != null) items.add(propMsg(p, e.getValue(), r.base));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", mail.status());
            m.put("s_user_data", userData(s.users.byId(mail.from)));
            m.put("r_user_data", userData(s.users.byId(mail.to)));
            m.put("expire_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date((mail.initTime + KEEP) * 1000)) + " 过期");
            m.put("init_time", mail.initTime);
            m.put("msg", "");
            m.put("items", items);
            return ok(m);
        });

        // The receiver takes a mail's props: they go to the receiver's backpack, once, before the mail expires.
        s.handle("mail/receiveMail", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            Mail mail = h.mail(r.intParam("mail_id"));
            if (mail == null || mail.to != u.uid || mail.deletedByReceiver) return fail(400, "邮件不存在");
            GiftHandlers gifts = GiftHandlers.of(s);
            synchronized (h) {
                if (mail.status() == 2) return fail(400, "邮件已领取");
                if (mail.status() == 1) return fail(400, "邮件已过期");
                for (Map.Entry<String, Integer> e : mail.items.entrySet()) {
                    gifts.give(u.uid, e.getKey(), e.getValue());
                }
                mail.taken = true;
                mail.read = true;
            }
            return ok(null);
        });

        // One mail off the user's inbox (is_sender 0) or sent list (is_sender 1).
        s.handle("mail/deleteMail", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            Mail mail = h.mail(r.intParam("mail_id"));
            boolean sender = r.intParam("is_sender") == 1;
            if (mail == null || (sender ? mail.from : mail.to) != u.uid) return fail(400, "邮件不存在");
            synchronized (h) {
                if (sender) mail.deletedBySender = true; else mail.deletedByReceiver = true;
            }
            return ok(null);
        });

        // Every sent mail (is_sender 1), or every inbox mail no longer waiting to be taken (is_sender 0).
        s.handle("mail/deleteAllMail", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            boolean sender = r.intParam("is_sender") == 1;
            synchronized (h) {
                for (Mail mail : h.mails) {
                    if (sender && mail.from == u.uid) mail.deletedBySender = true;
                    if (!sender && mail.to == u.uid && mail.status() != 0) mail.deletedByReceiver = true;
                }
            }
            return ok(null);
        });

        // NoReadMailBean: whether a mail in the inbox has not been read yet.
        s.handle("mail/haveNotReadMail", r -> {
            Users.User u = session(s, r);
            if (u == null) return fail(401, expired);
            boolean unread = false;
            for (Mail mail : h.inbox(u.uid)) {
                unread |= !mail.read;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("have_not_read_mail", unread);
            return ok(m);
        });
    }
}
