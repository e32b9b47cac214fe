/*
 * Contract for a unit of work that can be started, cleared, and asked whether it is running.
 */
package app.request;

public interface Request
{
    void begin();

    void clear();

    boolean isRunning();
}
