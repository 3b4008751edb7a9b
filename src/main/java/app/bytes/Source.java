package app.bytes;

import app.bytes.a0_2;
import app.bytes.g_2;

import java.io.Closeable;

public interface Source extends Closeable {
    /**
     * Reads up to byteCount bytes into sink and returns a count.
     */
    long read(g_2 sink, long byteCount);

    a0_2 timeout();
}
