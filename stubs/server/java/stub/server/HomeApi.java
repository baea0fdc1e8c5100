package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home endpoints of the stand-in server: the live rooms (the "sites" rows that are online), the
 * carousel ("banners"), the contest regions ("regions") and each region's rooms, and one video with
 * its comments ("video_comments", rows {video_id, user_id, content, intime}).
 */
class HomeApi {

    static void register(final ApiServer s) {
        // Pages of 3 counted from 1 (no page is the first), as LiveFragment asks and ends at < 3.
        s.register("Index", "index", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.page(s.db.where("sites", "is_online", "1"), Integer.parseInt(r.param("page", "1")) - 1, 3);
            }
        });
        s.register("Index", "banner", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.array(s.db.rows("banners"));
            }
        });
        s.register("Index", "region", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.array(s.db.rows("regions"));
            }
        });
        s.register("Index", "area_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.page(s.db.where("sites", "region_id", r.param("region_id")), r.page(), 10);
            }
        });
        s.register("User", "video_details", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject video = s.db.find("videos", "video_id", r.param("video_id"));
                if (video == null) {
                    throw Request.error("视频不存在");
                }
                List<JsonObject> comments = new ArrayList<>();
                for (JsonObject comment : s.db.where("video_comments", "video_id", Db.str(video, "video_id"))) {
                    JsonObject row = Db.pick(comment, "content", "intime");
                    JsonObject user = s.db.find("users", "user_id", Db.str(comment, "user_id"));
                    row.addProperty("img", Db.str(user, "img"));
                    row.addProperty("username", Db.str(user, "username"));
                    comments.add(row);
                }
                JsonObject details = new JsonObject();
                details.add("video", Db.pick(video, "img", "username", "url"));
                details.add("comment", Db.array(comments));
                return details;
            }
        });
    }
}
