/*
 * Declares a byte sink that writes byteCount bytes taken from an okio Buffer, with flush, close
 * and a Timeout.
 */
package app.bytes;

import okio.Timeout;
import okio.Buffer;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(Buffer source, long byteCount);

    Timeout timeout();
}
