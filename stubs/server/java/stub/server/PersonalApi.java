package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Personal endpoints of the stand-in server: my profile (users), the votes I received ("tickets":
 * user_id gave ticket votes to user_id2), a company's stores ("stores": user_id the company), my
 * cases ("cases": case_id, user_id, title, imgs the URL of the first picture, content) and a
 * company's qualification ("qualifications": user_id, content, imgs the list of picture URLs).
 */
class PersonalApi {

    /** The profile fields user_center answers (grade for MyGradeActivity). */
    private static final String[] PROFILE = {"id", "user_id", "type", "username", "img", "tel", "sex", "birth_day",
            "autograph", "grade"};

    static void register(final ApiServer s) {
        // all_count: the votes received, shown as "选票数量" and as the Me headers' count.
        s.register("User", "user_center", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject me = r.me();
                JsonObject profile = Db.pick(me, PROFILE);
                profile.addProperty("all_count", String.valueOf(total(voters(s.db, Db.str(me, "user_id")))));
                return profile;
            }
        });
        // Only the fields sent change; nickname is the username, file part "1" the new avatar.
        s.register("User", "update_user", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject me = r.me();
                String[][] fields = {{"nickname", "username"}, {"sex", "sex"}, {"autograph", "autograph"},
                        {"birth_day", "birth_day"}, {"tel", "tel"}};
                for (String[] field : fields) {
                    if (r.param(field[0]) != null) {
                        me.addProperty(field[1], r.param(field[0]));
                    }
                }
                if (r.files.containsKey("1")) {
                    me.addProperty("img", r.files.get("1"));
                }
                return null;
            }
        });
        s.register("User", "my_ticket_record", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                List<JsonObject> voters = voters(s.db, Db.str(r.me(), "user_id"));
                JsonObject record = new JsonObject();
                record.addProperty("my_ticket_record", String.valueOf(total(voters)));
                record.add("list", Db.array(voters));
                return record;
            }
        });
        // Pages counted from 0.
        s.register("User", "storess", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.page(s.db.where("stores", "user_id", r.param("user_id2")), r.page(), 10);
            }
        });
        s.register("User", "my_case", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                return Db.array(s.db.where("cases", "user_id", Db.str(r.me(), "user_id")));
            }
        });
        s.register("User", "add_case", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject row = new JsonObject();
                row.addProperty("case_id", s.db.nextId());
                row.addProperty("user_id", Db.str(r.me(), "user_id"));
                row.addProperty("title", r.param("title", ""));
                JsonArray pictures = pictures(r);
                row.addProperty("imgs", pictures.size() == 0 ? "" : pictures.get(0).getAsString());
                row.addProperty("content", r.param("content", ""));
                return s.db.insert("cases", row);
            }
        });
        s.register("User", "case_details", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                return myCase(s.db, r);
            }
        });
        // New pictures replace the case's picture; without them it keeps its own.
        s.register("User", "edit_case", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject row = myCase(s.db, r);
                row.addProperty("title", r.param("title", Db.str(row, "title")));
                JsonArray pictures = pictures(r);
                if (pictures.size() > 0) {
                    row.addProperty("imgs", pictures.get(0).getAsString());
                }
                return row;
            }
        });
        // A company has one qualification; publishing again replaces its text and pictures.
        s.register("User", "add_qualification", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String userId = Db.str(r.me(), "user_id");
                JsonObject row = s.db.find("qualifications", "user_id", userId);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("user_id", userId);
                    s.db.insert("qualifications", row);
                }
                row.addProperty("content", r.param("content", ""));
                row.add("imgs", pictures(r));
                return row;
            }
        });
    }

    /** The uploaded pictures, file parts "1", "2", ... in order, as served URLs. */
    private static JsonArray pictures(Request r) {
        JsonArray urls = new JsonArray();
        for (int i = 1; r.files.containsKey("" + i); i++) {
            urls.add(r.files.get("" + i));
        }
        return urls;
    }

    /** The caller's case named by case_id. */
    private static JsonObject myCase(Db db, Request r) throws ApiServer.ApiError {
        JsonObject row = db.find("cases", "case_id", r.param("case_id"));
        if (row == null || !Db.str(row, "user_id").equals(Db.str(r.me(), "user_id"))) {
            throw Request.error("案例不存在");
        }
        return row;
    }

    /** Who voted for the user: img, username and the votes each gave in all, most first. */
    private static List<JsonObject> voters(Db db, String userId) {
        return voters(db, db.where("tickets", "user_id2", userId));
    }

    /** The voters of the given tickets with the votes each gave in all, most first. */
    static List<JsonObject> voters(Db db, List<JsonObject> tickets) {
        List<JsonObject> voters = new ArrayList<>();
        for (JsonObject ticket : tickets) {
            JsonObject voter = null;
            for (JsonObject seen : voters) {
                if (Db.str(ticket, "user_id").equals(Db.str(seen, "user_id"))) {
                    voter = seen;
                }
            }
            if (voter == null) {
                voter = Db.pick(db.find("users", "user_id", Db.str(ticket, "user_id")), "user_id", "img", "username");
                voter.addProperty("ticket", "0");
                voters.add(voter);
            }
            voter.addProperty("ticket", String.valueOf(votes(voter) + votes(ticket)));
        }
        Collections.sort(voters, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return votes(b) - votes(a);
            }
        });
        return voters;
    }

    private static int votes(JsonObject row) {
        return Integer.parseInt(Db.str(row, "ticket"));
    }

    private static int total(List<JsonObject> voters) {
        int total = 0;
        for (JsonObject voter : voters) {
            total += votes(voter);
        }
        return total;
    }
}
