package stub.server;

import com.google.gson.JsonObject;

/** Me endpoints of the stand-in server: account security and feedback. */
class MeApi {

    static void register(final ApiServer s) {
        // Account security: the phone. CountSafeActivity only needs the call to succeed.
        s.register("User", "safe_user", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject safe = new JsonObject();
                safe.addProperty("phone", Db.str(r.me(), "tel"));
                return safe;
            }
        });
        s.register("User", "feedback", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject me = r.me();
                JsonObject row = new JsonObject();
                row.addProperty("feedback_id", s.db.nextId());
                row.addProperty("user_id", Db.str(me, "user_id"));
                row.addProperty("content", r.param("content"));
                s.db.insert("feedback", row);
                return null;
            }
        });
    }
}
