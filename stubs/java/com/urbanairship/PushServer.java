// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: its link to
// the push server named by the config's deviceUrl / analyticsUrl (stubs/server.py). Requests go out
// in order on one thread; one that fails is logged and dropped (the device keeps its own state).
package com.urbanairship;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class PushServer {

    private static final ExecutorService THREAD = Executors.newSingleThreadExecutor();

    public interface Answer {
        void onAnswer(JSONObject answer);
    }

    private PushServer() {
    }

    public interface ListAnswer {
        void onAnswer(JSONArray answer);
    }

    /** POSTs the JSON body, made when its turn comes, to the URL (nothing when the URL is null); the
     *  answer, if any, to the callback. */
    public static void post(final String url, final Supplier<JSONObject> body, final Answer answer) {
        send(url, body, answer == null ? null : text -> answer.onAnswer(new JSONObject(text)));
    }

    /** GETs the URL, which answers a JSON list, and hands that to the callback. */
    public static void get(final String url, final ListAnswer answer) {
        send(url, null, text -> answer.onAnswer(new JSONArray(text)));
    }

    private interface TextAnswer {
        void onAnswer(String text) throws Exception;
    }

    private static void send(final String url, final Supplier<JSONObject> body, final TextAnswer answer) {
        if (url == null) {
            return;
        }
        THREAD.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.get().toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        read.write(buffer, 0, n);
                    }
                }
                if (answer != null) {
                    answer.onAnswer(read.toString("UTF-8"));
                }
            } catch (Exception e) {
                // a poll (GET) that fails is dropped quietly: the next one asks again
                if (body != null) {
                    UALog.e("Push server request to " + url + " failed: " + e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
