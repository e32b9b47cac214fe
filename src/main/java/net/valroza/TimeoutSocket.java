/*
 * Subclass of u8.c holding one Socket. Its j method wraps a cause in a SocketTimeoutException with
 * the message "timeout", and its k method closes the socket and logs any close failure as a
 * warning.
 */
package net.valroza;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class TimeoutSocket extends u8.c {

  public final Socket socket;

  public TimeoutSocket(Socket socket) {
    this.socket = socket;
  }

  @Override
  public final IOException j(IOException cause) {
    SocketTimeoutException ioe = new SocketTimeoutException("timeout");
    // The cause is chained only when it is non-null, so a null cause yields a bare timeout
    // exception.
    if (cause != null) {
      ioe.initCause(cause);
    }
    return ioe;
  }

  @Override
  public final void k() {
    try {
      socket.close();
    } catch (Exception e) {
      SocketLogs.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
    } catch (AssertionError e) {
      // An AssertionError that SocketLogs.isSocketAssertion accepts is logged like an exception;
      // any other is rethrown unchanged.
      if (SocketLogs.isSocketAssertion(e)) {
        SocketLogs.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
      } else {
        throw e;
      }
    }
  }
}
