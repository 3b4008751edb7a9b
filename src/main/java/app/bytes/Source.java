/*
 * Declares a byte source that reads into an okio Buffer, with a Timeout.
 */
package app.bytes;

import okio.Timeout;
import okio.Buffer;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
