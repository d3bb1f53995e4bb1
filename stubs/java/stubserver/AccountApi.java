/* Stand-in server (see StandInServer): login, registration, SMS codes, password recovery, profile, version. */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.ShopApi.i;
import static stubserver.ShopApi.s;
import static stubserver.StandInServer.route;

final class AccountApi {

    /** The last SMS code sent to each phone. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    /** A user's own record as the app keeps it (with its token, without the password). */
    static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("user_psw");
        return v;
    }

    static void register() {
        route("/api/Login/Login", r -> {
            JsonObject u = Store.find("users", "user_phone", r.param("user_phone"));
            if (u == null || !s(u, "user_psw").equals(r.param("user_psw"))) return Reply.fail("手机号或密码错误");
            u.addProperty("last_login_time", ShopApi.now(0));
            return Reply.ok(view(u), "登录成功");
        });
        route("/api/Login/VCodeSend", r -> sendCode(r.param("user_phone"), false));
        route("/api/Login/VCodeFindPswSend", r -> sendCode(r.param("user_phone"), true));
        route("/api/Login/Register", r -> {
            String phone = r.param("user_phone"), psw = r.param("user_psw");
            if (Store.find("users", "user_phone", phone) != null) return Reply.fail("该手机号已注册");
            if (!codeOk(phone, r.param("v_code"))) return Reply.fail("验证码错误");
            if (psw == null || psw.isEmpty()) return Reply.fail("请输入密码");
            JsonObject u = new JsonObject();
            u.addProperty("ID", Store.nextId("users", "ID"));
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("user_name", "用户" + phone.substring(phone.length() - 4));
            u.addProperty("user_phone", phone);
            u.addProperty("user_psw", psw);
            u.addProperty("user_img", StandInServer.imageUrl("avatar0.png"));
            u.addProperty("user_gender", 0);
            u.addProperty("user_age", 0);
            u.addProperty("user_city", "");
            u.addProperty("user_desc", "");
            u.addProperty("create_time", ShopApi.now(0));
            u.addProperty("last_login_time", ShopApi.now(0));
            Store.table("users").add(u);
            CODES.remove(phone);
            return Reply.ok(view(u), "注册成功");
        });
        route("/api/Login/FindPsw", r -> {
            String phone = r.param("user_phone"), psw = r.param("user_psw");
            JsonObject u = Store.find("users", "user_phone", phone);
            if (u == null) return Reply.fail("该手机号未注册");
            if (!codeOk(phone, r.param("v_code"))) return Reply.fail("验证码错误");
            if (psw == null || psw.isEmpty()) return Reply.fail("请输入新密码");
            u.addProperty("user_psw", psw);
            CODES.remove(phone);
            return Reply.ok("", "密码已重置，请登录");
        });
        route("/api/Login/UserInfoGetBy", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            return u == null ? Reply.unauthorized() : Reply.ok(view(u));
        });
        route("/api/My/UserInfoModify", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            for (String f : new String[]{"user_img", "user_name", "user_city", "user_desc"}) {
                // an empty user_img means no new avatar was picked
                if (r.param(f) != null && !(f.equals("user_img") && r.param(f).isEmpty())) u.addProperty(f, r.param(f));
            }
            for (String f : new String[]{"user_gender", "user_age"}) {
                if (r.param(f) != null) u.addProperty(f, r.intParam(f, i(u, f)));
            }
            return Reply.ok(view(u), "保存成功");
        });
        route("/api/Settings/VersionInfo", r -> Store.table("versions").stream()
                .max(Comparator.comparingInt(v -> i(v, "version"))).<Object>map(Reply::ok).orElse(Reply.fail("暂无版本信息")));
    }

    /** A random code for the phone, kept for it and written to the log (the SMS gateway). */
    private static Object sendCode(String phone, boolean registered) {
        if (phone == null || !phone.matches("1\\d{10}")) return Reply.fail("请输入正确的手机号");
        boolean known = Store.find("users", "user_phone", phone) != null;
        if (known != registered) return Reply.fail(known ? "该手机号已注册" : "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        StandInServer.log("SMS " + phone + " " + code);
        return Reply.ok("", "验证码已发送");
    }

    private static boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(CODES.get(phone));
    }
}
