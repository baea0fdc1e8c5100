package stub.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Space endpoints of the stand-in server: another user's profile, their fans and follows (table
 * "follows", rows {user_id, follow_id}: user_id follows follow_id, the relation Index/follow
 * changes), my fans, videos, the judges and supervisors lists, a company's designers (users whose
 * company_user_id is the company), a designer's brief, a company's qualification and a user's cases.
 */
class SpaceApi {

    static void register(final ApiServer s) {
        s.register("User", "sel_other_center", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject user = s.db.find("users", "user_id", r.param("user_id2"));
                if (user == null) {
                    throw Request.error("用户不存在");
                }
                JsonObject center = Db.pick(user, "user_id", "id", "type", "img", "username", "tel", "autograph",
                        "sex", "birth_day");
                center.addProperty("is_follow", isFollow(s.db, r.param("user_id"), Db.str(user, "user_id")));
                return center;
            }
        });
        // Fans of user_id2, with is_follow for the viewer user_id.
        s.register("User", "to_follow_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return people(s.db, r.param("user_id2"), "follow_id", "user_id", r.param("user_id"), r.page(), 10);
            }
        });
        // Whom user_id2 follows, with is_follow for the viewer user_id.
        s.register("User", "follow_to_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return people(s.db, r.param("user_id2"), "user_id", "follow_id", r.param("user_id"), r.page(), 10);
            }
        });
        // The caller's fans, in pages of pagesize (10 when none is given).
        s.register("User", "follow_my", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String me = Db.str(r.me(), "user_id");
                return people(s.db, me, "follow_id", "user_id", me, r.page(), Integer.parseInt(r.param("pagesize", "10")));
            }
        });
        s.register("Index", "video_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                String owner = r.param("user_id2");
                List<JsonObject> videos = owner == null ? s.db.rows("videos") : s.db.where("videos", "user_id", owner);
                return Db.page(videos, r.page(), 10);
            }
        });
        // Type 1 judges (users of type 3), type 2 supervisors (users of type 4).
        s.register("Index", "judges_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                String userType = "2".equals(r.param("type")) ? "4" : "3";
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject user : s.db.where("users", "type", userType)) {
                    rows.add(person(user));
                }
                return Db.page(rows, r.page(), 10);
            }
        });
        s.register("User", "designer_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject user : s.db.where("users", "company_user_id", r.param("user_id2"))) {
                    rows.add(person(user));
                }
                return Db.page(rows, r.page(), 10);
            }
        });
        s.register("User", "designer_dis", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                JsonObject dis = s.db.find("designer_dis", "user_id", r.param("user_id2"));
                return dis == null ? JsonNull.INSTANCE : dis;
            }
        });
        s.register("User", "qualification", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                JsonObject qualification = s.db.find("qualifications", "user_id", r.param("user_id2"));
                return qualification == null ? JsonNull.INSTANCE : qualification;
            }
        });
        s.register("User", "case_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.page(s.db.where("cases", "user_id", r.param("user_id2")), r.page(), 10);
            }
        });
    }

    /** "1" when the viewer does not follow the user, "2" when they do. */
    static String isFollow(Db db, String viewer, String userId) {
        for (JsonObject follow : db.where("follows", "user_id", viewer)) {
            if (userId.equals(Db.str(follow, "follow_id"))) {
                return "2";
            }
        }
        return "1";
    }

    /** A user as the lists show one. */
    private static JsonObject person(JsonObject user) {
        return Db.pick(user, "user_id", "type", "img", "username", "grade", "autograph");
    }

    /** A page of the users on the other side of the follows whose key column is userId. */
    private static Object people(Db db, String userId, String key, String other, String viewer, int page, int size) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject follow : db.where("follows", key, userId)) {
            JsonObject user = db.find("users", "user_id", Db.str(follow, other));
            if (user != null) {
                JsonObject row = person(user);
                row.addProperty("is_follow", isFollow(db, viewer, Db.str(user, "user_id")));
                rows.add(row);
            }
        }
        return Db.page(rows, page, size);
    }
}
