package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Live endpoints of the stand-in server: the gift catalogue ("gifts": gift_id, img, name) and the
 * viewers of a site's room ("viewers": equipment_id, user_id; joining the chat room never reaches
 * the server, so the viewers are seeded); the gifts given ("given_gifts": user_id gave gift_id to
 * the site equipment_id at intime).
 */
class LiveApi {

    static void register(final ApiServer s) {
        s.register("Index", "gift", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.array(s.db.rows("gifts"));
            }
        });
        s.register("Index", "give_gift", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject me = r.me();
                if (s.db.find("gifts", "gift_id", r.param("gift_id")) == null) {
                    throw Request.error("礼物不存在");
                }
                if (s.db.find("sites", "equipment_id", r.param("equipment_id")) == null) {
                    throw Request.error("直播间不存在");
                }
                JsonObject given = new JsonObject();
                given.addProperty("user_id", Db.str(me, "user_id"));
                given.addProperty("gift_id", r.param("gift_id"));
                given.addProperty("equipment_id", r.param("equipment_id"));
                given.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                s.db.insert("given_gifts", given);
                return null;
            }
        });
        s.register("Index", "user_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                JsonArray viewers = new JsonArray();
                for (JsonObject viewer : s.db.where("viewers", "equipment_id", r.param("equipment_id"))) {
                    JsonObject user = s.db.find("users", "user_id", Db.str(viewer, "user_id"));
                    viewers.add(Db.pick(user, "user_id", "username", "img", "autograph"));
                }
                return viewers;
            }
        });
    }
}
