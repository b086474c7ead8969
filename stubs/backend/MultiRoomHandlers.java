// Backend stand-in: multi-guest rooms. The activity room (v5/qiyu510): viewers queue for the guest seat (the mic
// queue), the anchor runs or pauses the queue, reorders and removes users, and whoever heads a running queue takes
// the free guest seat; the make-friends room (v5/qiyu530): viewers ask for the mic, the anchor's invitation seats
// whoever asked. Seats are freed by their holder or the anchor; mic and camera changes are told to the room.
// What changes is told to the room's IM group as the real server would (51xx, 53xx, payload in talkParam).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;

import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MultiRoomHandlers {
    private static final Map<BackendServer, MultiRoomHandlers> BY_SERVER = new HashMap<>();

    /** Seat types: the manager seat (make-friends room: the guest seat) and the user seat. */
    static final String ADMIN_SEAT = "2";
    static final String USER_SEAT = "3";
    /** How long a make-friends room user seat lasts, in seconds. */
    static final long USER_SEAT_SECONDS = 600;

    /** One anchor's multi-guest state. */
    public static final class Room {
        /** The mic queue (activity room), first in line first. */
        public final List<Integer> queue = new ArrayList<>();
        /** "start": the queue's head takes the free guest seat; "pause": nobody enters. A new queue waits for the anchor. */
        public String talkStatus = "pause";
        /** Seat type -> holder. */
        public final Map<String, Integer> seats = new LinkedHashMap<>();
        /** Holder -> seat end (server seconds), make-friends user seat only. */
        final Map<Integer, Long> expires = new HashMap<>();
        /** Holders whose mic / camera is closed. */
        final Set<Integer> micClosed = new LinkedHashSet<>();
        final Set<Integer> cameraClosed = new LinkedHashSet<>();
        /** Users who asked for the mic (make-friends room). */
        public final Set<Integer> applied = new LinkedHashSet<>();
    }

    private final BackendServer s;
    private final Map<Integer, Room> rooms = new HashMap<>();

    private MultiRoomHandlers(BackendServer s) {
        this.s = s;
    }

    public static MultiRoomHandlers of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The anchor's multi-guest state (made on first use). */
    public synchronized Room room(int anchor) {
        return rooms.computeIfAbsent(anchor, k -> new Room());
    }

    static void register(final BackendServer s) {
        final MultiRoomHandlers h = new MultiRoomHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }

        // The server's clock in milliseconds (the make-friends seat countdown reads it), in the message field.
        s.handle("milliseconds", r -> {
            BackendServer.Reply reply = list(new ArrayList<>(), 0, -1);
            reply.body.put("message", String.valueOf(System.currentTimeMillis()));
            return reply;
        });

        // ---- activity room (v5/qiyu510) ----

        // A viewer joins the anchor's (auid) mic queue; the viewer's queue page makes this call (not in the app's tree).
        s.handle("v5/qiyu510/applyTalk", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            int anchor = r.intParam("auid");
            if (LiveHandlers.of(s).room(anchor) == null) return fail(400, "直播已结束");
            if (anchor == u.uid) return fail(400, "主播不能申请上麦");
            synchronized (h) {
                Room room = h.room(anchor);
                if (room.seats.containsValue(u.uid)) return fail(400, "你已在麦上");
                if (!room.queue.contains(u.uid)) room.queue.add(u.uid);
                h.queueChanged(anchor);
                h.fillGuestSeat(anchor);
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor's (auid) mic queue and whether it runs.
        s.handle("v5/qiyu510/talkList", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                return ok(h.queueBean(r.intParam("auid")));
            }
        });

        // The anchor (auid) runs ("start") or pauses ("pause") the queue; a running queue fills the free guest seat.
        s.handle("v5/qiyu510/changePhoneStatus", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("auid")) return fail(401, "登录已失效，请重新登录");
            String type = r.param("type");
            if (!"start".equals(type) && !"pause".equals(type)) return fail(400, "参数错误");
            synchronized (h) {
                h.room(u.uid).talkStatus = type;
                h.queueChanged(u.uid);
                h.fillGuestSeat(u.uid);
            }
            return ok(new LinkedHashMap<>());
        });

        // A user (uid) leaves the anchor's (auid) queue: the anchor removes them, or they leave themselves.
        s.handle("v5/qiyu510/quitTalk", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            int anchor = r.intParam("auid");
            int user = r.intParam("uid");
            if (u == null || (u.uid != anchor && u.uid != user)) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                if (!h.room(anchor).queue.remove(Integer.valueOf(user))) return fail(400, "该用户不在麦序中");
                h.queueChanged(anchor);
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor (auid) moves a queued user (handle_uid) to a place (index, from 0).
        s.handle("v5/qiyu510/changeTalkList", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("auid")) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                List<Integer> queue = h.room(u.uid).queue;
                Integer user = r.intParam("handle_uid");
                if (!queue.remove(user)) return fail(400, "该用户不在麦序中");
                queue.add(Math.max(0, Math.min(r.intParam("index"), queue.size())), user);
                h.queueChanged(u.uid);
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor invites a user (dell_uid) to a seat (type); a user who queued for it takes it at once.
        s.handle("v5/qiyu510/sendInviteTalk", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            int anchor = r.intParam("room_uid");
            if (u == null || u.uid != anchor) return fail(401, "登录已失效，请重新登录");
            return h.invite(anchor, r.intParam("dell_uid"), r.param("type"), 5100, 5101, "queue");
        });

        // A seat holder (dell_uid) leaves the anchor's (room_uid) seat: by the anchor, or by themselves.
        s.handle("v5/qiyu510/outTalk", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            int anchor = r.intParam("room_uid");
            int user = r.intParam("dell_uid");
            if (u == null || (u.uid != anchor && u.uid != user)) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                if (!h.leaveSeat(anchor, user, 5103)) return fail(400, "该用户不在麦上");
                h.fillGuestSeat(anchor);
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor (auid) opens or closes a seat holder's (uid) mic.
        s.handle("v5/qiyu510/changePhone", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("auid")) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                String seat = h.seatOf(u.uid, r.intParam("uid"));
                if (seat == null) return fail(400, "该用户不在麦上");
                h.setMic(u.uid, r.intParam("uid"), r.param("type"));
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("type", r.param("type"));
                p.put("handle_uid", String.valueOf(u.uid));
                p.put("target_uid", r.param("uid"));
                p.put("target_identity", ADMIN_SEAT.equals(seat) ? "admin" : "user");
                h.tell(u.uid, 5107, p);
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor (auid) opens or closes a seat holder's (target_uid) camera.
        s.handle("v5/qiyu510/changeCameraStatus", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("auid")) return fail(401, "登录已失效，请重新登录");
            return h.camera(u.uid, r.intParam("target_uid"), r.param("type"), 5111);
        });

        // The seats of the anchor's (auid) room, with the streams to play.
        s.handle("v5/qiyu510/getActivityPlayUrl", r -> {
            if (s.users.byToken(AppHandlers.token(r)) == null) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                List<Object> seats = h.seatBeans(r.intParam("auid"));
                return list(seats, seats.size(), -1);
            }
        });

        // ---- make-friends room (v5/qiyu530) ----

        // A viewer asks the anchor (room_uid) for the mic; the viewer's page makes this call (not in the app's tree).
        s.handle("v5/qiyu530/applyJyTalk", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            int anchor = r.intParam("room_uid");
            if (LiveHandlers.of(s).room(anchor) == null) return fail(400, "直播已结束");
            if (anchor == u.uid) return fail(400, "主播不能申请上麦");
            synchronized (h) {
                Room room = h.room(anchor);
                if (room.seats.containsValue(u.uid)) return fail(400, "你已在麦上");
                room.applied.add(u.uid);
                h.tell(anchor, 5300, h.inviteBean(anchor, u.uid, 5));
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor (room_uid) invites a user (dell_uid) to a seat (type 2 guest, 3 user); one who asked takes it.
        s.handle("v5/qiyu530/sendJyInviteTalk", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            int anchor = r.intParam("room_uid");
            if (u == null || u.uid != anchor) return fail(401, "登录已失效，请重新登录");
            return h.invite(anchor, r.intParam("dell_uid"), r.param("type"), 5300, 5301, "applied");
        });

        // A seat holder (dell_uid) leaves the anchor's (room_uid) seat: by the anchor, or by themselves.
        s.handle("v5/qiyu530/outJyRoom", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            int anchor = r.intParam("room_uid");
            int user = r.intParam("dell_uid");
            if (u == null || (u.uid != anchor && u.uid != user)) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                if (!h.leaveSeat(anchor, user, 5303)) return fail(400, "该用户不在麦上");
            }
            return ok(new LinkedHashMap<>());
        });

        // The anchor (auid) opens or closes a seat holder's (uid) mic.
        s.handle("v5/qiyu530/changeMicroPhone", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("auid")) return fail(401, "登录已失效，请重新登录");
            synchronized (h) {
                if (h.seatOf(u.uid, r.intParam("uid")) == null) return fail(400, "该用户不在麦上");
                h.setMic(u.uid, r.intParam("uid"), r.param("type"));
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("target_uid", r.param("uid"));
                p.put("type", r.param("type"));
                h.tell(u.uid, 5306, p);
            }
            return ok(new LinkedHashMap<>());
        });

        // A seat holder opens or closes their own mic in the anchor's (auid) room.
        s.handle("v5/qiyu530/actPhoneMsg", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null) return fail(401, "登录已失效，请重新登录");
            int anchor = r.intParam("auid");
            synchronized (h) {
                if (h.seatOf(anchor, u.uid) == null) return fail(400, "你不在麦上");
                h.setMic(anchor, u.uid, r.param("type"));
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("target_uid", String.valueOf(u.uid));
                p.put("type", r.param("type"));
                h.tell(anchor, 5306, p);
            }
            return ok(new LinkedHashMap<>());
        });
    }

    /** Seats a user who asked (listed in "queue" or "applied"), telling the room the answer and the seats. */
    private synchronized BackendServer.Reply invite(int anchor, int user, String seat, int answerAction, int seatsAction,
                                                    String askedIn) {
        if (!ADMIN_SEAT.equals(seat) && !USER_SEAT.equals(seat)) return fail(400, "参数错误");
        if (s.users.byId(user) == null) return fail(400, "用户不存在");
        Room room = room(anchor);
        if (room.seats.containsValue(user)) return fail(400, "该用户已在麦上");
        if (room.seats.containsKey(seat)) return fail(400, "麦位已有人");
        boolean asked = "queue".equals(askedIn) ? room.queue.remove(Integer.valueOf(user)) : room.applied.remove(user);
        BackendServer.Reply reply = ok(new LinkedHashMap<>());
        if (!asked) {
            reply.body.put("message", "该用户未申请上麦");
            return reply;
        }
        takeSeat(anchor, seat, user);
        tell(anchor, answerAction, inviteBean(anchor, user, 2));
        tell(anchor, seatsAction, seatBeans(anchor));
        if ("queue".equals(askedIn)) queueChanged(anchor);
        reply.body.put("message", "已上麦");
        return reply;
    }

    /** The head of a running queue takes the free guest seat. */
    private void fillGuestSeat(int anchor) {
        Room room = room(anchor);
        if (!"start".equals(room.talkStatus) || room.seats.containsKey(USER_SEAT) || room.queue.isEmpty()) return;
        takeSeat(anchor, USER_SEAT, room.queue.remove(0));
        tell(anchor, 5101, seatBeans(anchor));
        queueChanged(anchor);
    }

    private void takeSeat(int anchor, String seat, int user) {
        Room room = room(anchor);
        room.seats.put(seat, user);
        room.micClosed.remove(user);
        room.cameraClosed.remove(user);
        room.expires.put(user, System.currentTimeMillis() / 1000 + USER_SEAT_SECONDS);
    }

    /** Frees the user's seat and tells the room (5103 / 5303) who left which seat. */
    private boolean leaveSeat(int anchor, int user, int action) {
        String seat = seatOf(anchor, user);
        if (seat == null) return false;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("dell_uinfo", seatBean(anchor, seat, user));
        Room room = room(anchor);
        room.seats.remove(seat);
        room.expires.remove(user);
        tell(anchor, action, p);
        return true;
    }

    private String seatOf(int anchor, int user) {
        for (Map.Entry<String, Integer> e : room(anchor).seats.entrySet()) {
            if (e.getValue() == user) return e.getKey();
        }
        return null;
    }

    private void setMic(int anchor, int user, String type) {
        if ("open".equals(type)) room(anchor).micClosed.remove(user);
        else room(anchor).micClosed.add(user);
    }

    private synchronized BackendServer.Reply camera(int anchor, int user, String type, int action) {
        if (seatOf(anchor, user) == null) return fail(400, "该用户不在麦上");
        if ("open".equals(type)) room(anchor).cameraClosed.remove(user);
        else room(anchor).cameraClosed.add(user);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("target_uid", String.valueOf(user));
        p.put("type", type);
        tell(anchor, action, p);
        return ok(new LinkedHashMap<>());
    }

    /** AllTaskBean: the queue's users, whether it runs. */
    private Map<String, Object> queueBean(int anchor) {
        Room room = room(anchor);
        List<Object> users = new ArrayList<>();
        for (int uid : room.queue) {
            Users.User u = s.users.byId(uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(uid));
            m.put("nickname", u == null ? "" : u.nickname);
            m.put("avatar", u == null ? "" : u.avatar);
            users.add(m);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("uinfo", users);
        bean.put("talk_status", room.talkStatus);
        bean.put("camera_status", "open");
        return bean;
    }

    private void queueChanged(int anchor) {
        tell(anchor, 5108, queueBean(anchor));
    }

    private List<Object> seatBeans(int anchor) {
        List<Object> seats = new ArrayList<>();
        for (Map.Entry<String, Integer> e : room(anchor).seats.entrySet()) {
            seats.add(seatBean(anchor, e.getKey(), e.getValue()));
        }
        return seats;
    }

    /** ActivityPlayUrlBean: who holds a seat and the stream to play. */
    private Map<String, Object> seatBean(int anchor, String seat, int uid) {
        Users.User u = s.users.byId(uid);
        Room room = room(anchor);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(uid));
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("url", "rtmp://127.0.0.1/live/" + uid);
        m.put("type", seat);
        m.put("camera_status", room.cameraClosed.contains(uid) ? "close" : "open");
        m.put("is_self", false);
        m.put("expire_time", room.expires.getOrDefault(uid, 0L));
        return m;
    }

    /** ActiveInviteBean: the room, the invitation's status, the user. */
    private Map<String, Object> inviteBean(int anchor, int user, int status) {
        Users.User u = s.users.byId(user);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", String.valueOf(user));
        info.put("nickname", u == null ? "" : u.nickname);
        info.put("avatar", u == null ? "" : u.avatar);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("room_uid", String.valueOf(anchor));
        p.put("status", status);
        p.put("invite_user_info", info);
        return p;
    }

    /** What the server tells a live room's group: the action and its payload as talkParam. */
    private void tell(int anchor, int action, Object param) {
        LiveHandlers.Room room = LiveHandlers.of(s).room(anchor);
        if (room == null) return;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userAction", action);
        body.put("talkParam", Json.write(param));
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(Json.write(body));
        m.addElement(text);
        TIMLoopback.deliverToGroup(room.groupId, "admin", m);
    }
}
