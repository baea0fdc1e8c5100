package stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Coin endpoints of the stand-in server: 52 coins (balances in "wallets", records in
 * "coin_records"), the diamond packages and their payment (never taken), my messages, my videos
 * and a company's sites ("sites", whose rows carry the fields of both LiveRoomBean and
 * MyWorkSpaceBean).
 */
class CoinApi {

    /** The user's wallet row, created with 0 coins when the user has none yet. */
    private static JsonObject wallet(ApiServer s, String userId) {
        JsonObject wallet = s.db.find("wallets", "user_id", userId);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("user_id", userId);
            wallet.addProperty("my_52money", "0");
            s.db.insert("wallets", wallet);
        }
        return wallet;
    }

    /** Adds a giving record (state 2) at the top of the owner's records, naming the other side. */
    private static void record(ApiServer s, JsonObject owner, JsonObject other, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("record_id", s.db.nextId());
        row.addProperty("user_id", Db.str(owner, "user_id"));
        row.addProperty("img", Db.str(other, "img"));
        row.addProperty("username", Db.str(other, "username"));
        row.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.addProperty("state", "2");
        row.addProperty("money", money);
        s.db.rows("coin_records").add(0, row);
    }

    static void register(final ApiServer s) {
        s.register("User", "my_52money", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String uid = Db.str(r.me(), "user_id");
                JsonObject reply = new JsonObject();
                reply.addProperty("my_52money", Db.str(wallet(s, uid), "my_52money"));
                reply.add("list", Db.page(s.db.where("coin_records", "user_id", uid), r.page(), 10));
                return reply;
            }
        });
        s.register("User", "give_52money", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                JsonObject me = r.me();
                JsonObject to = s.db.find("users", "user_id", r.param("id"));
                if (to == null) {
                    throw Request.error("该用户不存在");
                }
                int money;
                try {
                    money = Integer.parseInt(r.param("money", "0"));
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money <= 0) {
                    throw Request.error("赠送数量必须大于0");
                }
                JsonObject from = wallet(s, Db.str(me, "user_id"));
                int balance = Integer.parseInt(Db.str(from, "my_52money"));
                if (balance < money) {
                    throw Request.error("52币不足");
                }
                JsonObject into = wallet(s, Db.str(to, "user_id"));
                from.addProperty("my_52money", String.valueOf(balance - money));
                into.addProperty("my_52money", String.valueOf(Integer.parseInt(Db.str(into, "my_52money")) + money));
                record(s, me, to, "-" + money);
                record(s, to, me, "+" + money);
                return null;
            }
        });
        s.register("User", "masonry", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) {
                return Db.array(s.db.rows("masonry"));
            }
        });
        // The payment service: it needs a known package to charge for, and as no payment can be
        // taken here, it then always answers unpaid.
        s.register("Pingxx", "ping", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                if (s.db.find("masonry", "masonry_id", r.param("masonry_id")) == null) {
                    throw Request.error("请选择要购买的钻石");
                }
                throw Request.error("未支付：支付服务不可用");
            }
        });
        s.register("User", "my_message", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                return Db.page(s.db.where("messages", "user_id", Db.str(r.me(), "user_id")), r.page(), 10);
            }
        });
        s.register("User", "my_video_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                return Db.page(s.db.where("videos", "user_id", Db.str(r.me(), "user_id")), r.page(), 10);
            }
        });
        s.register("User", "company_equipment", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request r) throws ApiServer.ApiError {
                String uid = Db.str(r.me(), "user_id");
                // A company (type 2) gets its own sites; anyone else the sites they design (user_id).
                List<JsonObject> sites = "2".equals(r.param("type"))
                        ? s.db.where("sites", "company_user_id", uid) : s.db.where("sites", "user_id", uid);
                return Db.page(sites, r.page(), 10);
            }
        });
    }
}
