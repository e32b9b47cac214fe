/*
 * Declares a sink that owns a Buffer and whose write methods return the sink itself, so calls can
 * be chained. It also serves as a WritableByteChannel and can hand out an OutputStream.
 */
package okio;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    OutputStream outputStream();

    BufferedSink write(byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeBytesAt(int index, byte[] source);

    long writeAll(Source source);

    @Override
    void flush();
}
