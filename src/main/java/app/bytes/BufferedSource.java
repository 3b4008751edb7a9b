/*
 * Declares a buffered byte source that is also a ReadableByteChannel, offering typed reads,
 * searches, peeking and skipping over an okio Buffer. Reads and skips of a fixed kind or amount
 * declare EOFException, while exhausted, request, readByteArray and readString do not.
 */
package app.bytes;

import okio.Buffer;
import okio.ByteString;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer getBuffer();

    boolean exhausted();

    long indexOf(ByteString bytes);

    long indexOfElement(ByteString targetBytes);

    BufferedSource peek();

    boolean request(long byteCount);

    ByteString readByteString(long byteCount) throws EOFException;

    long readDecimalLong() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8LineStrict() throws EOFException;

    void skip(long byteCount) throws EOFException;

    byte[] readByteArray();

    byte readByte() throws EOFException;

    void require(long byteCount) throws EOFException;

    /**
     * select matches the upcoming bytes against the options held in a ByteStringList.
     */
    int select(ByteStringList options);

    String readString(Charset charset);
}
