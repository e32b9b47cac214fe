/*
 * Concrete ConcurrentTaskQueue subclass that adds no members of its own.
 */
package app.dispatch2;

import app.coroutinesupport.ConcurrentTaskQueue;

public final class DispatcherFactory extends ConcurrentTaskQueue {

}
