/*
 * Declares a source that owns a Buffer and reads bytes, primitives, UTF-8 text and ByteStrings.
 * request answers with a boolean, whereas require and the readers throw EOFException, and select
 * matches against a ByteStringList.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends Source, ReadableByteChannel {
    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    long readAll(Buffer buffer);

    Buffer buffer();

    InputStream inputStream();

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    int select(ByteStringList byteStringList);

    void skip(long byteCount) throws EOFException;
}
