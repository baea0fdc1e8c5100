/*
 * post hands the work to a cached thread pool. send builds the whole request body in memory,
 * writes it, and reads the reply, taking the error stream for HTTP status 400 and above. post then
 * parses the reply with Gson and posts exactly one callback to a main-thread Handler. The what
 * code passes through unchanged, so one callback can tell several requests apart.
 */
package tts.project.a52live;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request pipeline shared by BaseActivity and BaseFragment: posts a form (or a multipart body
 * when files are given) on a worker thread and hands the answer back on the main thread.
 * The server answers {"code":1,"msg":"...","data":payload}; code 1 delivers the payload as JSON
 * text, anything else the message.
 */
final class Requests {

    interface Callback {
        void onSuccess(int what, String data);

        void onFailed(int what, int code, String message);
    }

    /**
     * With a cached pool, threads are created as needed, so concurrent requests don't queue behind
     * each other, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Callbacks update views, so they are posted to the main looper and not run on the worker.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Requests() {
    }

    static void post(final int what, final String url, final Map<String, String> params,
                     final List<PostFormBuilder.FileInput> files, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String result;
                try {
                    JsonObject reply = new JsonParser().parse(send(url, params, files)).getAsJsonObject();
                    // A reply without "code" counts as code 0 and therefore as a failure.
                    code = reply.has("code") ? reply.get("code").getAsInt() : 0;
                    JsonElement data = reply.get("data");
                    JsonElement msg = reply.get("msg");
                    // For example, {"code":1,"data":{"id":5}} gives the success text {"id":5}, and
                    // {"code":0,"msg":"x"} gives the failure text "x". Code 1 with no data gives
                    // the text "null", and a failure without msg gives "".
                    result = code == 1 ? (data == null ? "null" : data.toString())
                            : (msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                } catch (Exception e) {
                    // A network error, a body that isn't JSON, a reply that isn't an object, or a
                    // non-numeric code all end up here as code -1 with a fixed message, so the
                    // failure still reaches onFailed.
                    code = -1;
                    result = "网络连接失败";
                }
                // These are copied into final locals because the anonymous Runnable can only
                // capture final variables.
                final int c = code;
                final String r = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (c == 1) {
                            callback.onSuccess(what, r);
                        } else {
                            callback.onFailed(what, c, r);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, Map<String, String> params, List<PostFormBuilder.FileInput> files)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Without files, the params are sent as a URL-encoded form; entries whose value is null
        // are left out.
        if (files == null) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // The separator goes before every pair but the first, which gives bodies such
                    // as a=1&b=2.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            body.write(form.toString().getBytes("UTF-8"));
        } else {
            // nanoTime makes the boundary differ from one request to the next.
            String boundary = "----a52live" + System.nanoTime();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // In multipart, each param becomes its own part, with the key and value
                    // written as raw UTF-8 and no escaping.
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            for (PostFormBuilder.FileInput file : files) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.key
                        + "\"; filename=\"" + file.filename
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file's bytes are copied into the in-memory body before anything is sent.
                InputStream in = new FileInputStream(file.file);
                try {
                    copy(in, body);
                } finally {
                    in.close();
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter adds "--" after the boundary to mark the end of the body.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        OutputStream out = connection.getOutputStream();
        try {
            body.writeTo(out);
        } finally {
            out.close();
        }
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try {
            copy(in, answer);
        } finally {
            in.close();
            connection.disconnect();
        }
        return answer.toString("UTF-8");
    }

    /**
     * Copies in 8 KB chunks until read returns -1; both streams are left open for the caller to
     * close.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
