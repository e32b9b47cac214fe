/*
 * Passes the given socket class to AbstractSocketAdapter, which holds all the behavior;
 * construction can throw NoSuchMethodException.
 */
package app.tls;

public final class ClassBoundSocketAdapter extends AbstractSocketAdapter {

  public ClassBoundSocketAdapter(Class<?> socketClass) throws NoSuchMethodException {
    super(socketClass);
  }
}
