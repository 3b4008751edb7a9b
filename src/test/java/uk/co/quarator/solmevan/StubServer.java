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
        String data = System.getProperty("stubs.data");
        return start(data == null ? null : new File(data));
    }

    /** Starts the server with the data files of the folder (null: stubs/data) and waits until it
     *  answers. Waits first for a server of an earlier run to let go of the port, so the answers
     *  come from this one. */
    public static Process start(File dataDir) throws Exception {
        String port = System.getProperty("stubs.port", "8765");
        if (!awaitPortFree(5000)) {
            throw new IllegalStateException("port " + port + " is held by another server");
        }
        File base = new File(System.getProperty("stubs.dir", "stubs"));
        ProcessBuilder builder = new ProcessBuilder("python3", new File(base, "server.py").getPath(), "--port", port);
        if (System.getProperty("stubs.tlsPort") != null) {
            // https elsewhere than the port + 1 that the app's signed-in endpoints name
            builder.command().add("--tls-port");
            builder.command().add(System.getProperty("stubs.tlsPort"));
        }
        if (dataDir != null) {
            builder.command().add("--data-dir");
            builder.command().add(dataDir.getPath());
        }
        Process process = builder.inheritIO().start();
        for (int i = 0; i < 100; i++) {
            if (answers(port)) {
                return process;
            }
            Thread.sleep(100);
        }
        process.destroy();
        throw new IllegalStateException("stubs/server.py did not start on port " + port);
    }

    /** Stops the server and waits until it has let go of the port. */
    public static void stop(Process server) throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /** Whether nothing answers on the port (any more), waiting up to the given time. */
    public static boolean awaitPortFree(long millis) throws InterruptedException {
        String port = System.getProperty("stubs.port", "8765");
        long end = System.currentTimeMillis() + millis;
        while (answers(port)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(100);
        }
        return true;
    }

    private static boolean answers(String port) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
            connection.setConnectTimeout(200);
            connection.getResponseCode();
            return true;
        } catch (Exception notListening) {
            return false;
        }
    }
}
