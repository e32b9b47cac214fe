/*
 * Declares a byte origin that reads into a Buffer and exposes a Timeout.
 */
package okio;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(Buffer buffer, long byteCount);

    Timeout timeout();
}
