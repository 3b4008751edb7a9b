package net.fentemex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link InputStream} wrapper that has a similar functionality to the unix {@code tee} utility
 * in that it intercepts the bytes being read from the source stream and copies
 * them to the sink stream (exposed as a transparent passthrough). This is
 * useful for reading a stream and simultaneously piping it to a
 * {@link OutputStream}.
 * <p>
 * If you own both the source and the sink transfer streams, you should use
 * {@link TeeInputStream#flushAndCloseSink()} once you're "done" streaming the
 * data you desire to transfer to the sink stream.
 * <p>
 * <emp>Note: This tee-ing functionality may introduce additional blocking
 * i/o.</emp>
 * </p>
 *
 */
public final class TeeInputStream extends InputStream {

    /**
     * Volatile so a thread that did not construct the stream sees the current source.
     */
    public volatile InputStream source;
    /**
     * Must be non-null for reads, since every byte read is written here without a check.
     */
    public final OutputStream sink;

    public TeeInputStream(BufferedInputStream source, BufferedOutputStream sink){
        this.source = source;
        this.sink = sink;

    }

   

    /**
     * Indicates the number of bytes available for read from this stream. This
     * is simply a passthrough to the source stream.
     *
     * @throws IOException if the source stream throws an {@code IOException}.
     */
    @Override
    public final int available() throws IOException {
        return source.available();
    }

    /**
     * Closes only the source. The sink stays open until flushAndCloseSink.
     */
    public final void closeSource() throws IOException {
        source.close();
    }

    /**
     * Calls close on the source stream. This does not close the sink stream.
     *
     * @throws IOException if the source stream throws an {@code IOException} on
     *                     {@code close()}.
     */
    @Override
    public final void close() throws IOException {
        // The owner must still call flushAndCloseSink, or the sink stays open.
        closeSource();
    }

    /**
     * Flushes and closes the sink (output) stream.
     */
    public final synchronized void flushAndCloseSink() {
        final OutputStream sinkStream = this.sink;
        // Flush and close fail independently. A failed flush still leads to the close.
        if (null != sinkStream) {
            try {
                sinkStream.flush();
            } catch (IOException ignored) {
                //ignored
            }
            try {
                this.sink.close();
            } catch (IOException ignored) {
                //ignored
            }

        }
    }

    /**
     * Sets a mark position in the data stream.
     */
    public final synchronized void markSource(int readLimit) {
        source.mark(readLimit);
    }

    public final synchronized void resetSource() throws IOException {
        source.reset();
    }

    /**
     * Calls mark() on the source stream. The mark(int) will place a "marker" at
     * the current position allowing the caller to reset the marker (via
     * {@link InputStream#reset()}) so that a portion of the input is read
     * multiple times.
     * <p>
     * <emp>Notice: Re-read bytes are written to the sink stream again, thus
     * during a mark & reset the sink stream may (and likely will) NOT be an
     * exact replica of the bytes of the source.
     * </p>
     */
    @Override
    public final void mark(int readLimit) {
        markSource(readLimit);
    }

    /**
     * Mark support is never reported for this stream.
     *
     * @return always {@code false}.
     */
    @Override
    public final boolean markSupported() {
        // Reports false even though mark and reset are passed to the source, so callers that check
        // this never mark.
        return false;
    }

    /**
     * Reads a single byte from the source stream and writes it to the sink stream if
     * a byte could be read.
     *
     * @throws IOException if the source stream throws an {@code IOException} on {@code read()}.
     */
    @Override
    public final synchronized int read() throws IOException {
        int readByte = source.read();
        // -1 is end of stream, so nothing is written.
        if (-1 != readByte) {
            sink.write(readByte);
        }
        return readByte;
    }


    /**
     * Reset the data stream to the most recent mark set on the source InputStream.
     * <p>
     * <emp>Notice: Re-read bytes are written to the sink stream again, thus
     * during a mark & reset the sink stream may (and likely will) NOT be an
     * exact replica of the bytes of the source.
     * </p>
     *
     * @throws IOException if the source stream throws an {@code IOException} on
     *                     {@code reset()}.
     */
    @Override
    public final void reset() throws IOException {
        resetSource();
    }

    /**
     * Simply skips bytes in the source stream as no bytes are read (or written
     * to the sink).
     *
     * @throws IOException if the source stream throws an {@code IOException} on
     *                     {@code skip()}.
     */
    @Override
    public final long skip(long byteCount) throws IOException {
        // Skipped bytes never reach the sink, so the copy lacks them.
        return source.skip(byteCount);
    }

    /**
     * Reads bytes from the source stream and writes these bytes to the sink stream.
     *
     * @throws IOException if the source stream throws an {@code IOException} on
     *                     {@code read(byte[])}.
     */
    @Override
    public final synchronized int read(byte[] buffer) throws IOException {
        final int readCount = source.read(buffer);
        // A count of 0 or -1 writes nothing.
        if (readCount > 0) {
            sink.write(buffer, 0, readCount);
        }
        return readCount;
    }

    /**
     * Reads bytes from the source stream and writes these bytes to the sink stream.
     *
     * @throws IOException if the source stream throws an {@code IOException} on
     *                     {@code read(byte[], int, int)}.
     */
    @Override
    public final synchronized int read(byte[] buffer, int offset, int byteCount) throws IOException {
        final int readCount = source.read(buffer, offset, byteCount);
        if (readCount > 0) {
            // Writes from the same offset, so only the newly read bytes are copied. An offset of 4
            // with 10 bytes read copies buffer[4] to buffer[13].
            sink.write(buffer, offset, readCount);
        }
        return readCount;
    }
}
