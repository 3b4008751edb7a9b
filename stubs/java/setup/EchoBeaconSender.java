// Stand-in for the Echo stats SDK (the in-house stats SDK; no public registry serves it): its beacon
// transport. Each event is sent as one GET beacon, its labels as the query, to the URL of the app's
// string resource "echo_beacon_endpoint" (read by name, as the SDK reads its settings); beacons are
// sent in order on a thread of their own, and those that fail (no network, server down) wait, at
// most the client's queue size of them, oldest dropped first, and go with the next beacon.
package setup;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EchoBeaconSender {

    private static final String TAG = "EchoBeacons";

    private final String endpoint;
    private final int maxQueued;
    private final ArrayDeque<String> waiting = new ArrayDeque<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public EchoBeaconSender(Context context, int maxQueued) {
        int id = context.getResources().getIdentifier("echo_beacon_endpoint", "string", context.getPackageName());
        this.endpoint = id == 0 ? null : context.getString(id);
        this.maxQueued = Math.max(1, maxQueued);
    }

    public void send(Map<String, String> labels) {
        if (endpoint == null) {
            return;
        }
        final String url = endpoint + "?" + query(labels);
        thread.execute(() -> {
            if (waiting.size() == maxQueued) {
                waiting.removeFirst();
            }
            waiting.addLast(url);
            while (!waiting.isEmpty() && get(waiting.peekFirst())) {
                waiting.removeFirst();
            }
        });
    }

    private static String query(Map<String, String> labels) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> label : new TreeMap<>(labels).entrySet()) {
            if (label.getValue() == null) {
                continue;
            }
            try {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(label.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(label.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    private static boolean get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            return connection.getResponseCode() < 500;
        } catch (Exception e) {
            Log.w(TAG, "beacon not sent: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
