/*
 * Contract for picking a socket adapter: isSupported tells whether a factory handles a socket, and
 * createAdapter builds one and may throw NoSuchMethodException.
 */
package app.tls;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
  public boolean isSupported(SSLSocket sslSocket);

  public SocketAdapter createAdapter(SSLSocket sslSocket) throws NoSuchMethodException;
}
