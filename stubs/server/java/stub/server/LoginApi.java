package stub.server;

import com.google.gson.JsonObject;

/** Login endpoints of the stand-in server. */
public class LoginApi {

    /** The stored user as the app keeps it after login. */
    public static JsonObject userBean(JsonObject user) {
        return Db.pick(user, "user_id", "token", "type", "username", "img", "autograph", "ry_token", "ry_username");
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
    }
}
