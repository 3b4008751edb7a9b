package app.bytes;

import app.bytes.g_2;
import app.bytes.j_2;
import app.bytes.t_2;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A source with an in-memory buffer that reads typed values. Read methods that can run short
 * declare EOFException.
 */
public interface BufferedSource extends Source, ReadableByteChannel {
    g_2 getBuffer();

    boolean exhausted();

    long indexOf(j_2 bytes);

    long indexOfElement(j_2 targetBytes);

    t_2 peek();

    /**
     * Reports through a boolean instead of throwing. Contrast require, which declares
     * EOFException.
     */
    boolean request(long byteCount);

    j_2 readByteString(long byteCount) throws EOFException;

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
     * Matches against a prebuilt ByteStringList and returns an int index.
     */
    int select(ByteStringList options);

    String readString(Charset charset);
}
