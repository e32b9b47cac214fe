/*
 * A CancellationToken whose cancelled state is the completion of an internal TaskImpl. Once source
 * completes, isCancellationRequested becomes true. Each listener added through onCanceledRequested
 * is wrapped in a MultiListener and attached to source.
 */
package app.tasks;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.TaskExecutors;

import app.screens.MultiListener;

public final class TaskCancellationToken extends CancellationToken {
    public final TaskImpl source = new TaskImpl();

    @Override
    public final boolean isCancellationRequested() {
        return this.source.isComplete();
    }

    @Override
    public final TaskCancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
        MultiListener listener = new MultiListener(onTokenCanceledListener, 2);
        this.source.addListener(TaskExecutors.a, listener);
        return this;
    }
}
