/*
 * Supplies a new ConscryptSocketAdapter for sockets that Conscrypt reports as its own, but only
 * while ConscryptSocketAdapter.isSupported is true.
 */
package app.tls;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterFactory {
  @Override
  public final boolean isSupported(SSLSocket sslSocket) {
    return ConscryptSocketAdapter.isSupported && Conscrypt.isConscrypt(sslSocket);
  }

  @Override
  public final SocketAdapter createAdapter(SSLSocket sslSocket) {
    return new ConscryptSocketAdapter();
  }
}
