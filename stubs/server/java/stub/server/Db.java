package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data: tables of JSON rows loaded from seed.json (each top-level key a
 * table), where "{host}" in a string stands for this server's address; and the files it serves.
 */
public class Db {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final String base;
    private int counter = 1000;

    private Db(String base) {
        this.base = base;
    }

    static Db load(String base) throws IOException {
        Db db = new Db(base);
        InputStream in = Db.class.getResourceAsStream("/seed.json");
        String seed = new String(ApiServer.readAll(in), "UTF-8").replace("{host}", base);
        in.close();
        JsonObject root = new JsonParser().parse(seed).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            db.tables.put(table.getKey(), rows);
        }
        return db;
    }

    /** The rows of a table (created empty when it has none); changes to the list are kept. */
    public List<JsonObject> rows(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** The first row whose key equals the value, or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key equals the value, in table order. */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, key))) {
                found.add(row);
            }
        }
        return found;
    }

    public JsonObject insert(String table, JsonObject row) {
        rows(table).add(row);
        return row;
    }

    /** A new id, unique across the server. */
    public String nextId() {
        return String.valueOf(++counter);
    }

    /** The given page (from 0) of size rows, as a JSON array (empty past the end). */
    public static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray array = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            array.add(rows.get(i));
        }
        return array;
    }

    /** All rows as a JSON array. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    /** A copy of the row with only the given keys (missing ones left out). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                copy.add(key, row.get(key));
            }
        }
        return copy;
    }

    /** A value as text, or null when missing or null. */
    public static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Keeps an uploaded file and answers the URL it is served under. */
    public String store(String name, byte[] content) {
        String stored = nextId() + "_" + name;
        files.put(stored, content);
        return base + "/files/" + stored;
    }

    /** A served file: an uploaded one, or one shipped beside the seed under files/. */
    byte[] file(String name) throws IOException {
        byte[] file = files.get(name);
        if (file == null && !name.contains("..")) {
            InputStream in = Db.class.getResourceAsStream("/files/" + name);
            if (in != null) {
                file = ApiServer.readAll(in);
                in.close();
            }
        }
        return file;
    }
}
