package app.bytes;

import app.bytes.a0_2;
import app.bytes.g_2;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    /**
     * Writes byteCount bytes from source into this sink.
     */
    void write(g_2 source, long byteCount);

    a0_2 timeout();
}
