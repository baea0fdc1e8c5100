package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's HTTP API server, which can't be had: a small working server on a free
 * loopback port. It dispatches on the query's c and a in the module m=Api, reads form and
 * multipart bodies, keeps its data in memory (loaded from seed.json) and answers
 * {"code":1,"msg":"ok","data":payload}, or {"code":0,"msg":message} when a request is refused.
 * Uploaded files and the seed's media are served under /files/.
 */
public class ApiServer {

    /** One endpoint: the payload it answers, or an ApiError with the message to show. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** A refusal with a readable message. */
    public static class ApiError extends Exception {
        public ApiError(String message) {
            super(message);
        }
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    public Db db;

    public ApiServer() {
        LoginApi.register(this);
        ForumApi.register(this);
        PersonalApi.register(this);
        CoinApi.register(this);
        SpaceApi.register(this);
        LiveApi.register(this);
        HomeApi.register(this);
        MeApi.register(this);
    }

    /** Serves controller/action with the endpoint; answers the one it replaces, if any. */
    public Endpoint register(String controller, String action, Endpoint endpoint) {
        return endpoints.put(controller + "/" + action, endpoint);
    }

    /** Starts on a free loopback port with a fresh copy of the seed data. */
    public ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        db = Db.load(base());
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value Host.hostUrl takes to reach this server. */
    public String hostUrl() {
        return base() + "/api.php?m=Api";
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = db.file(path.substring("/files/".length()));
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", path.endsWith(".mp4") ? "video/mp4"
                            : path.endsWith(".png") ? "image/png" : "image/jpeg");
                    exchange.sendResponseHeaders(200, file.length);
                    exchange.getResponseBody().write(file);
                }
                return;
            }
            Request request = Request.parse(exchange, readAll(exchange.getRequestBody()), this);
            JsonObject reply = new JsonObject();
            String name = request.query("c") + "/" + request.query("a");
            Endpoint endpoint = "Api".equals(request.query("m")) ? endpoints.get(name) : null;
            try {
                if (endpoint == null) {
                    throw new ApiError("没有这个接口: m=" + request.query("m") + " " + name);
                }
                Object payload;
                synchronized (db) {
                    payload = endpoint.handle(request);
                }
                reply.addProperty("code", 1);
                reply.addProperty("msg", "ok");
                reply.add("data", payload == null ? JsonNull.INSTANCE
                        : payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
            } catch (ApiError e) {
                reply.addProperty("code", 0);
                reply.addProperty("msg", e.getMessage());
            }
            byte[] body = reply.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
