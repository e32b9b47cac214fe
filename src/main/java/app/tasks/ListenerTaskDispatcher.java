/*
 * Delivers a completed Task to one listener on a given executor. The constructor that is used sets
 * kind, and dispatch filters the task by it: kind 0 posts only canceled tasks, 2 only failed tasks
 * that were not canceled, 3 only successful ones, 1 any completion, and 4 every task without a
 * check. For kinds 0–3, cancel sets listener to null under lock, and dispatch reads it under the
 * same lock, so a cancel seen before dispatch stops delivery. Kind 4 instead feeds a TaskImpl
 * through the success, failure and cancel callbacks.
 */
package app.tasks;

import com.google.android.gms.internal.ads.zi;
import com.google.android.gms.internal.play_billing.a0_2;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import app.runnables.DelayedTask;

public final class ListenerTaskDispatcher implements TaskDispatcher, OnSuccessListener, OnFailureListener, OnCanceledListener {
    // 0 canceled, 1 complete, 2 failure, 3 success, 4 success continuation
    public final int kind;
    /**
     * Monitor that guards listener. For kind 4 it is the SuccessContinuation itself rather than a
     * private object.
     */
    public final Object lock;
    /**
     * Holds the listener type that matches kind, or the TaskImpl for kind 4. cancel sets it to
     * null.
     */
    public Object listener;
    public final Executor executor;

    public ListenerTaskDispatcher(Executor executor, OnSuccessListener onSuccessListener) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    public ListenerTaskDispatcher(Executor executor, OnFailureListener onFailureListener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onFailureListener;
    }

    public ListenerTaskDispatcher(Executor executor, OnCanceledListener onCanceledListener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    public ListenerTaskDispatcher(Executor executor, OnCompleteListener onCompleteListener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    /**
     * For kind 4, the continuation goes into lock and the TaskImpl that receives the outcome goes
     * into listener.
     */
    public ListenerTaskDispatcher(Executor executor, SuccessContinuation successContinuation, TaskImpl completer) {
        this.kind = 4;
        this.lock = successContinuation;
        this.executor = executor;
        this.listener = completer;
    }

    private final void clearCompleteListener() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    private final void clearFailureListener() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    private final void clearSuccessListener() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    private final void notifyCompleted(Task<?> task) {
        synchronized (this.lock) {
            if (((OnCompleteListener) this.listener) == null) {
                return;
            }
        }
        // The null check holds the lock but execute is called outside it, so a direct executor
        // does not run the runnable while this monitor is held.
        this.executor.execute(new a0_2(22, this, false, task));
    }

    private final void notifyFailed(Task<?> task) {
        // Example: a task that failed with an exception is neither successful nor canceled, so it
        // is posted. A canceled task is also not successful but is skipped here and left to kind
        // 0.
        if (!task.isSuccessful()) {
            if (!task.isCanceled()) {
                synchronized (this.lock) {
                    if (((OnFailureListener) this.listener) == null) {
                        return;
                    }
                }
                this.executor.execute(new zi(22, this, false, task));
            }
        }
    }

    private final void notifySucceeded(Task<?> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (((OnSuccessListener) this.listener) == null) {
                    return;
                }
            }
            this.executor.execute(new a0_2(23, this, false, task));
        }
    }

    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
                synchronized (this.lock) {
                    this.listener = null;
                }
                return;
            case 1:
                clearCompleteListener();
                return;
            case 2:
                clearFailureListener();
                return;
            case 3:
                clearSuccessListener();
                return;
            default:
                // Kind 4 has no user listener to drop and refuses cancellation. It must not be
                // registered with TaskStopCallback, whose onStop calls cancel.
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void dispatch(Task<?> task) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores tasks that were not canceled.
                if (!task.isCanceled()) {
                    return;
                }
                synchronized (this.lock) {
                    if (((OnCanceledListener) this.listener) == null) {
                        return;
                    }
                }
                this.executor.execute(new DelayedTask(this, 19));
                return;
            case 1:
                notifyCompleted(task);
                return;
            case 2:
                notifyFailed(task);
                return;
            case 3:
                notifySucceeded(task);
                return;
            case 4:
            default:
                // Kind 4 posts without any filter or null check.
                this.executor.execute(new zi(23, this, false, task));
                return;
        }
    }

    /**
     * The casts in these three callbacks hold only for kind 4, where listener is a TaskImpl. The
     * other kinds store listener interfaces there.
     */
    @Override
    public void onSuccess(Object obj) {
        ((TaskImpl) this.listener).setResult(obj);
    }

    @Override
    public void onCanceled() {
        ((TaskImpl) this.listener).setCanceled();
    }

    @Override
    public void onFailure(Exception exc) {
        ((TaskImpl) this.listener).setException(exc);
    }
}
