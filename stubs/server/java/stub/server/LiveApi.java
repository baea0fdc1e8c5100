package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Live endpoints of the stand-in server: the gift catalogue ("gifts": gift_id, img, name) and the
 * viewers of a site's room ("viewers": equipment_id, user_id; joining the chat room never reaches
 * the server, so the viewers are seeded).
 */
class LiveApi {

    static void register(final ApiServer s) {
        s.register("Index", "gift", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.array(s.db.rows("gifts"));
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
