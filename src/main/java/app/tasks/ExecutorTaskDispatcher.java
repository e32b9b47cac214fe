/*
 * Relays a completed Task to a TaskImpl through an executor. dispatch posts a runnable carrying
 * this object and the task onto executor, and kind chooses the runnable class. The success,
 * failure and cancel callbacks pass the outcome into completer through setResult, setException or
 * setCanceled.
 */
package app.tasks;

import com.google.android.gms.internal.ads.zi;
import com.google.android.gms.internal.play_billing.a0_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class ExecutorTaskDispatcher implements TaskDispatcher, OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final int kind;
    public final Executor executor;
    public final Continuation continuation;
    public final TaskImpl completer;

    public ExecutorTaskDispatcher(Executor executor, Continuation continuation, TaskImpl completer, int i) {
        this.kind = i;
        this.executor = executor;
        this.continuation = continuation;
        this.completer = completer;
    }

    /**
     * Both kinds throw, so this dispatcher cannot be withdrawn. TaskStopCallback, which cancels
     * dispatchers on stop, only registers ListenerTaskDispatcher.
     */
    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void dispatch(Task<?> task) {
        switch (this.kind) {
            case 0:
                // dispatch only hands work to executor and then returns. When that work runs
                // depends on the executor.
                this.executor.execute(new a0_2(21, this, false, task));
                return;
            default:
                this.executor.execute(new zi(21, this, false, task));
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        this.completer.setResult(obj);
    }

    @Override
    public void onCanceled() {
        this.completer.setCanceled();
    }

    @Override
    public void onFailure(Exception exc) {
        this.completer.setException(exc);
    }
}
