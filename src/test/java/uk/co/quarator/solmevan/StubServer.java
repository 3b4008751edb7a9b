package uk.co.quarator.solmevan;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/** Starts stubs/server.py (the app's replacement servers) on this machine for a test or a start. */
public final class StubServer {

    private StubServer() {
    }

    /** Starts the server with the data of stubs/data (or -Dstubs.data) and waits until it answers. */
    public static Process start() throws Exception {
        String port = System.getProperty("stubs.port", "8765");
        File base = new File(System.getProperty("stubs.dir", "stubs"));
        ProcessBuilder builder = new ProcessBuilder("python3", new File(base, "server.py").getPath(), "--port", port);
        String data = System.getProperty("stubs.data");
        if (data != null) {
            builder.command().add("--data-dir");
            builder.command().add(data);
        }
        Process process = builder.inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
                connection.setConnectTimeout(200);
                connection.getResponseCode();
                return process;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new IllegalStateException("stubs/server.py did not start on port " + port);
    }
}
