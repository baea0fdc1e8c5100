package stub.server;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Login endpoints of the stand-in server. No SMS can be sent: Login/sendSMS keeps the code it issues
 * in the table "sms_codes", prints it to the server's log and answers it to smsCode.
 */
public class LoginApi {

    private static final Random random = new Random();

    /** The stored user as the app keeps it after login. */
    public static JsonObject userBean(JsonObject user) {
        return Db.pick(user, "user_id", "token", "type", "username", "img", "autograph", "ry_token", "ry_username");
    }

    /** The last code issued for the phone, or null. */
    public static String smsCode(ApiServer s, String mobile) {
        JsonObject row = s.db.find("sms_codes", "mobile", mobile);
        return row == null ? null : Db.str(row, "code");
    }

    private static void checkCode(ApiServer s, Request r) throws ApiServer.ApiError {
        String code = smsCode(s, r.param("phone"));
        if (code == null || !code.equals(r.param("yzm"))) {
            throw Request.error("验证码错误");
        }
    }

    /** A new normal user (type "1") with the given phone and password (null for none) and avatar. */
    private static JsonObject newUser(ApiServer s, String phone, String password, String img) {
        String id = s.db.nextId();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id);
        user.addProperty("id", id);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("token", "tk" + id);
        user.addProperty("type", "1");
        user.addProperty("username", "用户" + id);
        user.addProperty("img", img == null || img.isEmpty() ? s.base() + "/files/avatar.png" : img);
        user.addProperty("autograph", "");
        user.addProperty("sex", "1");
        user.addProperty("birth_day", "");
        user.addProperty("tel", phone == null ? "" : phone);
        user.addProperty("ry_token", "ry" + id);
        user.addProperty("ry_username", "用户" + id);
        user.addProperty("grade", "1");
        return s.db.insert("users", user);
    }

    static void register(final ApiServer s) {
        s.register("Login", "login", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject user = s.db.find("users", "phone", r.param("phone"));
                if (user == null || !Db.str(user, "password").equals(r.param("password"))) {
                    throw Request.error("手机号或密码错误");
                }
                return userBean(user);
            }
        });
        s.register("Login", "sendSMS", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String mobile = r.param("mobile");
                String code = String.valueOf(100000 + random.nextInt(900000));
                JsonObject row = s.db.find("sms_codes", "mobile", mobile);
                if (row == null) {
                    row = s.db.insert("sms_codes", new JsonObject());
                    row.addProperty("mobile", mobile);
                }
                row.addProperty("code", code);
                System.out.println("[stand-in server] 短信验证码 " + mobile + ": " + code);
                return null;
            }
        });
        s.register("Login", "register", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                checkCode(s, r);
                if (!r.param("password", "").equals(r.param("confirm_password"))) {
                    throw Request.error("两次输入密码不一致");
                }
                if (s.db.find("users", "phone", r.param("phone")) != null) {
                    throw Request.error("该手机号已注册");
                }
                newUser(s, r.param("phone"), r.param("password"), null);
                return null;
            }
        });
        s.register("Login", "forgetpwd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject user = s.db.find("users", "phone", r.param("phone"));
                if (user == null) {
                    throw Request.error("该手机号未注册");
                }
                checkCode(s, r);
                user.addProperty("password", r.param("newpwd"));
                return null;
            }
        });
        // The user bound to the platform (state 1 WeChat, 2 QQ, 3 Weibo) and its id, made on the
        // first sign-in; the location sent is kept on the user.
        s.register("Login", "weixin_login", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String bound = "openid_" + r.param("state");
                JsonObject user = s.db.find("users", bound, r.param("openid"));
                if (user == null) {
                    user = newUser(s, null, null, r.param("photo_img"));
                    user.addProperty(bound, r.param("openid"));
                }
                user.addProperty("log", r.param("log"));
                user.addProperty("lag", r.param("lag"));
                return userBean(user);
            }
        });
    }
}
