package app.bytes;

import app.bytes.g_2;
import app.bytes.j_2;

import java.nio.channels.WritableByteChannel;

/**
 * A sink with an in-memory buffer. Every write returns a BufferedSink, so calls can be chained.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink emitCompleteSegments();

    @Override
    void flush();

    g_2 getBuffer();

    BufferedSink write(byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalUnsignedLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);

    BufferedSink write(j_2 byteString);
}
