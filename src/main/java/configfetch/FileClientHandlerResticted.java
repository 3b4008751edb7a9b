package configfetch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives out the bytes of one bundled file. The stream is read once, on first use, and closed;
 * later reads get the same bytes.
 */
public final class FileClientHandlerResticted {

    private InputStream source;
    private byte[] data;

    public FileClientHandlerResticted(InputStream source) {
        this.source = source;
    }

    /**
     * The whole file, or null when it is empty or cannot be read.
     */
    public synchronized byte[] read() {
        if (source != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                int n;
                while ((n = source.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                data = out.size() > 0 ? out.toByteArray() : null;
            } catch (IOException e) {
                data = null;
            } finally {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
                source = null;
            }
        }
        return data;
    }
}
