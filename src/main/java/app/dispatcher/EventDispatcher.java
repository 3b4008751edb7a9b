package app.dispatcher;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import thumbnail.UiUtils;

/**
 * The AT Internet tracker's hit sender (the hub gives the wrapper one; the media tracker's
 * keep-alive resends its last play hit through it): each hit URL is requested once, in order, on a
 * thread of its own.
 */
public final class EventDispatcher {

    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public void send(String hit) {
        thread.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(hit).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                UiUtils.checkLogLevel(2, "Hit not sent: " + e);
            }
        });
    }
}
