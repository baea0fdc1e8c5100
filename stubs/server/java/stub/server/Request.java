package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** One request to the stand-in server: the query, the form fields and the uploaded files. */
public class Request {
    private final Map<String, String> query = new HashMap<>();
    private final Map<String, String> fields = new HashMap<>();
    /** Uploaded file parts by field name: the URL the server now serves each one under. */
    public final Map<String, String> files = new HashMap<>();
    private final ApiServer server;

    private Request(ApiServer server) {
        this.server = server;
    }

    static Request parse(HttpExchange exchange, byte[] body, ApiServer server) throws UnsupportedEncodingException {
        Request request = new Request(server);
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            decodeForm(rawQuery, request.query);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            request.parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        } else {
            decodeForm(new String(body, "UTF-8"), request.fields);
        }
        return request;
    }

    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(headers, "name=\"");
            String filename = between(headers, "filename=\"");
            if (filename == null) {
                fields.put(name, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            } else {
                files.put(name, server.db.store(filename, content.getBytes("ISO-8859-1")));
            }
        }
    }

    private static String between(String headers, String start) {
        int i = headers.indexOf(start);
        if (i < 0) {
            return null;
        }
        i += start.length();
        return headers.substring(i, headers.indexOf('"', i));
    }

    public String query(String key) {
        return query.get(key);
    }

    /** A form field, or null. */
    public String param(String key) {
        return fields.get(key);
    }

    /** A form field, or the default when it is missing or empty. */
    public String param(String key, String def) {
        String value = fields.get(key);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The page asked for (0 when none is given). */
    public int page() {
        return Integer.parseInt(param("page", "0"));
    }

    /** The caller: the user named by uid (or user_id), whose token must match when one is sent. */
    public JsonObject me() throws ApiServer.ApiError {
        String uid = param("uid", param("user_id"));
        JsonObject user = server.db.find("users", "user_id", uid);
        if (user == null) {
            throw new ApiServer.ApiError("请先登录");
        }
        String token = param("token");
        if (token != null && !token.equals(Db.str(user, "token"))) {
            throw new ApiServer.ApiError("登录已失效，请重新登录");
        }
        return user;
    }

    /** Shorthand for the refusals endpoints throw. */
    public static ApiServer.ApiError error(String message) {
        return new ApiServer.ApiError(message);
    }
}
