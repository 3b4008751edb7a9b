/*
 * Declares a buffered byte sink that is also a WritableByteChannel. Each write method returns a
 * BufferedSink so calls can be chained, and getBuffer exposes the okio Buffer underneath.
 */
package app.bytes;

import okio.Buffer;
import okio.ByteString;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink emitCompleteSegments();

    @Override
    void flush();

    Buffer getBuffer();

    BufferedSink write(byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalUnsignedLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);

    BufferedSink write(ByteString byteString);
}
