/*
 * Contract for objects that react to a finished Task: dispatch delivers the task and cancel
 * withdraws the object.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskDispatcher {
    void cancel();
    void dispatch(Task<?> task);
}
