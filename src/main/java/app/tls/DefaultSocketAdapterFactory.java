package app.tls;

import javax.net.ssl.SSLSocket;

public final class DefaultSocketAdapterFactory implements SocketAdapterFactory {
  @Override public final boolean isSupported(SSLSocket sslSocket) {
    // reads the flag so the adapter class gets loaded; this factory never matches a socket
    boolean supported = StandardSocketAdapter.isSupported;
    return false;
  }

  /**
   * Always returns a new StandardSocketAdapter; the socket argument is not used.
   */
  @Override public final SocketAdapter createAdapter(SSLSocket sslSocket) {
    return new StandardSocketAdapter();
  }
}
