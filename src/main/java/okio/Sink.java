/*
 * Declares a destination that takes bytes from a Buffer, with a Timeout, and close and flush that
 * throw no checked exceptions.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    Timeout timeout();

    void write(Buffer buffer, long byteCount);

    @Override
    void close();

    @Override
    void flush();
}
