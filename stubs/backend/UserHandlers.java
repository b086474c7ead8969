// Backend stand-in: the account endpoints of the app's REST server (SMS codes, reset and change of
// the password, binding a phone). An SMS is not sent: its text is printed for a person to read.
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import static backend.BackendServer.fail;

final class UserHandlers {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private UserHandlers() {
    }

    /** The last code sent to a phone, with the id of that SMS. */
    private static final class Sms {
        final String code;
        final String smsid;

        Sms(String code, String smsid) {
            this.code = code;
            this.smsid = smsid;
        }
    }

    static void register(final BackendServer s) {
        final Map<String, Sms> sent = new HashMap<>();
        final SecureRandom random = new SecureRandom();

        // A new 6-digit code for the phone; it replaces any earlier one.
        s.handle("live/sendSms", r -> {
            String phone = r.param("cellphone").trim();
            if (!PHONE.matcher(phone).matches()) {
                return fail(400, "请输入正确的手机号");
            }
            Sms sms = new Sms(String.format("%06d", random.nextInt(1000000)),
                    Long.toString(System.currentTimeMillis(), 36) + random.nextInt(1000));
            sent.put(phone, sms);
            System.out.println("SMS to " + phone + " (type " + r.param("type") + ", smsid " + sms.smsid
                    + "): 您的验证码是 " + sms.code);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("smsid", sms.smsid);
            return m;
        });

        // Sets a new password for the user of the phone, given the code sent to it.
        s.handle("live/lostPasswd", r -> {
            String phone = r.param("cellphone").trim();
            String password = r.param("password");
            if (!codeMatches(sent, phone, r)) {
                return fail(400, "验证码错误");
            }
            Users.User u = s.users.byPhone(phone);
            if (u == null) {
                return fail(400, "该手机号未注册");
            }
            if (password.isEmpty()) {
                return fail(400, "请输入新密码");
            }
            sent.remove(phone);
            u.password = password;
            return new LinkedHashMap<String, Object>();
        });

        // Changes the password of a user who knows the current one.
        s.handle("live/modifyPwd", r -> {
            Users.User u = s.users.byId(r.intParam("uid"));
            if (u == null) {
                return fail(400, "用户不存在");
            }
            if (u.password.isEmpty() || !u.password.equals(r.param("oldpassword"))) {
                return fail(400, "原密码错误");
            }
            if (r.param("newpassword").isEmpty()) {
                return fail(400, "请输入新密码");
            }
            u.password = r.param("newpassword");
            return new LinkedHashMap<String, Object>();
        });

        // Binds the phone to the logged-in user, given the code sent to it.
        s.handle("live/bindMobilePhone", r -> {
            Users.User u = s.users.byToken(AppHandlers.token(r));
            if (u == null || u.uid != r.intParam("uid")) {
                return fail(401, "登录已失效，请重新登录");
            }
            String phone = r.param("cellphone").trim();
            if (!codeMatches(sent, phone, r)) {
                return fail(400, "验证码错误");
            }
            Users.User holder = s.users.byPhone(phone);
            if (holder != null && holder != u) {
                return fail(400, "该手机号已绑定其他账号");
            }
            sent.remove(phone);
            u.phone = phone;
            return new LinkedHashMap<String, Object>();
        });
    }

    /** The request's code is the one last sent to the phone, and its cid (if any) that SMS's id. */
    private static boolean codeMatches(Map<String, Sms> sent, String phone, BackendServer.Request r) {
        Sms sms = sent.get(phone);
        String cid = r.param("cid");
        return sms != null && sms.code.equals(r.param("code").trim()) && (cid.isEmpty() || cid.equals(sms.smsid));
    }
}
