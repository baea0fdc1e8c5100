package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Forum endpoints of the stand-in server: a site's posts (table "bbs": bbs_id, user_id the author,
 * equipment_id the site, type 1 装修日记 (with its day in date) / 2 监理点评 / 3 评委点评 / 4 我也来监理,
 * title, content, intime, img the list of picture URLs), their comments ("bbs_comments") and
 * praises ("bbs_praises"), from which the counts are reckoned; the site's company (company_user_id
 * of its "sites" row); follows (Index/follow writes the "follows" relation SpaceApi reads); and
 * User/bbs_list, which without user_id2 answers the vote news: the voters of "tickets" (user_id
 * gave ticket votes to user_id2) ranked by their votes.
 */
class ForumApi {

    static void register(final ApiServer s) {
        // Pages counted from 1 (the forum tabs' load-more sends page 2 first).
        s.register("Bbs", "bbs_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject bbs : s.db.where("bbs", "equipment_id", r.param("equipment_id"))) {
                    if (Db.str(bbs, "type").equals(r.param("type"))
                            && (!"1".equals(r.param("type")) || Db.str(bbs, "date").equals(r.param("date")))) {
                        rows.add(listRow(s.db, bbs));
                    }
                }
                return Db.page(rows, Integer.parseInt(r.param("page", "1")) - 1, 10);
            }
        });
        s.register("Bbs", "bbs_details", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject bbs = post(s.db, r.param("bbs_id"));
                String viewer = r.param("user_id");
                JsonObject details = new JsonObject();
                JsonObject head = Db.pick(bbs, "title", "content", "intime", "img");
                JsonObject author = s.db.find("users", "user_id", Db.str(bbs, "user_id"));
                head.addProperty("username", Db.str(author, "username"));
                head.addProperty("user_img", Db.str(author, "img"));
                head.addProperty("comment_count", String.valueOf(comments(s.db, bbs).size()));
                head.addProperty("praise_count", String.valueOf(praisers(s.db, bbs).size()));
                head.addProperty("is_zan", praisers(s.db, bbs).contains(viewer) ? "2" : "1");
                details.add("bbs", head);
                String companyId = Db.str(s.db.find("sites", "equipment_id", Db.str(bbs, "equipment_id")),
                        "company_user_id");
                JsonObject company = Db.pick(s.db.find("users", "user_id", companyId), "user_id", "username", "img");
                company.addProperty("is_follow", SpaceApi.isFollow(s.db, viewer, companyId));
                details.add("company", company);
                JsonArray list = new JsonArray();
                List<JsonObject> comments = comments(s.db, bbs);
                Collections.reverse(comments);
                for (JsonObject comment : comments) {
                    JsonObject row = Db.pick(comment, "content", "intime");
                    JsonObject user = s.db.find("users", "user_id", Db.str(comment, "user_id"));
                    row.addProperty("username", Db.str(user, "username"));
                    row.addProperty("img", Db.str(user, "img"));
                    list.add(row);
                }
                details.add("list", list);
                return details;
            }
        });
        s.register("Bbs", "sub_comment", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject me = r.me();
                JsonObject bbs = post(s.db, r.param("bbs_id"));
                if (r.param("content", "").trim().isEmpty()) {
                    throw Request.error("发送内容不能为空");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("bbs_id", Db.str(bbs, "bbs_id"));
                comment.addProperty("user_id", Db.str(me, "user_id"));
                comment.addProperty("content", r.param("content"));
                comment.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                s.db.insert("bbs_comments", comment);
                return null;
            }
        });
        // A new post by the caller, with no pictures, dated today.
        s.register("Bbs", "add_bbs", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject me = r.me();
                if (s.db.find("sites", "equipment_id", r.param("equipment_id")) == null) {
                    throw Request.error("工地不存在");
                }
                if (r.param("title", "").trim().isEmpty() || r.param("content", "").trim().isEmpty()) {
                    throw Request.error("标题和内容不能为空");
                }
                Date now = new Date();
                JsonObject bbs = new JsonObject();
                bbs.addProperty("bbs_id", s.db.nextId());
                bbs.addProperty("equipment_id", r.param("equipment_id"));
                bbs.addProperty("type", r.param("type"));
                bbs.addProperty("user_id", Db.str(me, "user_id"));
                bbs.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
                bbs.addProperty("title", r.param("title"));
                bbs.addProperty("content", r.param("content"));
                bbs.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
                bbs.add("img", new JsonArray());
                s.db.insert("bbs", bbs);
                return null;
            }
        });
        // type 1 praises, 2 takes the praise back; both may be repeated.
        s.register("Bbs", "to_praise", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String me = Db.str(r.me(), "user_id");
                String bbsId = Db.str(post(s.db, r.param("bbs_id")), "bbs_id");
                relate(s.db, "bbs_praises", me, "bbs_id", bbsId, "1".equals(r.param("type")));
                return null;
            }
        });
        // type 1 follows user_id2, 2 unfollows; both may be repeated.
        s.register("Index", "follow", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String me = Db.str(r.me(), "user_id");
                String other = r.param("user_id2");
                if (s.db.find("users", "user_id", other) == null) {
                    throw Request.error("用户不存在");
                }
                relate(s.db, "follows", me, "follow_id", other, "1".equals(r.param("type")));
                return null;
            }
        });
        // type 1 my posts, 2 posts I commented on, 3 posts I praised; pages counted from 1.
        s.register("User", "my_bbs_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String me = Db.str(r.me(), "user_id");
                String type = r.param("type");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject bbs : s.db.rows("bbs")) {
                    boolean mine = "1".equals(type) && me.equals(Db.str(bbs, "user_id"));
                    boolean commented = false;
                    if ("2".equals(type)) {
                        for (JsonObject comment : comments(s.db, bbs)) {
                            commented |= me.equals(Db.str(comment, "user_id"));
                        }
                    }
                    boolean praised = "3".equals(type) && praisers(s.db, bbs).contains(me);
                    if (mine || commented || praised) {
                        rows.add(listRow(s.db, bbs));
                    }
                }
                return Db.page(rows, Integer.parseInt(r.param("page", "1")) - 1, 10);
            }
        });
        // With user_id2: that user's posts; without: the vote news, the voters by all the votes
        // they gave, most first.
        // Pages counted from 0.
        s.register("User", "bbs_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                if (r.param("user_id2") == null) {
                    JsonObject news = new JsonObject();
                    news.add("list", Db.page(PersonalApi.voters(s.db, s.db.rows("tickets")), r.page(), 10));
                    return news;
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject bbs : s.db.where("bbs", "user_id", r.param("user_id2"))) {
                    JsonObject row = listRow(s.db, bbs);
                    row.add("content", bbs.get("content"));
                    if (Db.str(row, "img").isEmpty()) {
                        row.remove("img");
                    }
                    rows.add(row);
                }
                return Db.page(rows, r.page(), 10);
            }
        });
    }

    /** Makes the table hold the row {user_id, key: value} when on is true, and not hold it otherwise. */
    private static void relate(Db db, String table, String userId, String key, String value, boolean on) {
        for (JsonObject row : db.where(table, "user_id", userId)) {
            if (value.equals(Db.str(row, key))) {
                db.rows(table).remove(row);
            }
        }
        if (on) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty(key, value);
            db.insert(table, row);
        }
    }

    private static JsonObject post(Db db, String bbsId) throws ApiServer.ApiError {
        JsonObject bbs = db.find("bbs", "bbs_id", bbsId);
        if (bbs == null) {
            throw Request.error("帖子不存在");
        }
        return bbs;
    }

    private static List<JsonObject> comments(Db db, JsonObject bbs) {
        return db.where("bbs_comments", "bbs_id", Db.str(bbs, "bbs_id"));
    }

    /** The user ids that praised the post. */
    private static List<String> praisers(Db db, JsonObject bbs) {
        List<String> users = new ArrayList<>();
        for (JsonObject praise : db.where("bbs_praises", "bbs_id", Db.str(bbs, "bbs_id"))) {
            users.add(Db.str(praise, "user_id"));
        }
        return users;
    }

    /** A post as the lists show it: img is its first picture, or "" when it has none. */
    private static JsonObject listRow(Db db, JsonObject bbs) {
        JsonObject row = Db.pick(bbs, "bbs_id", "user_id", "title");
        row.addProperty("username", Db.str(db.find("users", "user_id", Db.str(bbs, "user_id")), "username"));
        row.addProperty("comment_count", String.valueOf(comments(db, bbs).size()));
        row.addProperty("praise_count", String.valueOf(praisers(db, bbs).size()));
        JsonArray img = bbs.getAsJsonArray("img");
        row.addProperty("img", img.size() == 0 ? "" : img.get(0).getAsString());
        return row;
    }
}
