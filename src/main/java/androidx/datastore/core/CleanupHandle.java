/*
 * Defers one of two cleanups until dispose(). Kind 0 passes the target string and the callback
 * function to MulticastFileObserver.Companion.a. Any other kind removes the stored runnable from
 * the wrapped view's queue.
 */
package androidx.datastore.core;

import tasks.ScheduledRunnable;
import tasks.Disposable;

import views.ViewWrapper;

import kotlin.jvm.functions.Function1;

public final class CleanupHandle implements Disposable {

    public final int kind;
    public final Object target;
    public final Object callback;

    public CleanupHandle(int id, Object object, Object function) {
        this.kind = id;
        this.target = object;
        this.callback = function;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0: {
                MulticastFileObserver.Companion.a((String) this.target, (Function1) this.callback);
                return;
            }
            // Every kind other than 0 lands here, so target must hold a ViewWrapper and callback a
            // ScheduledRunnable, or the casts throw.
            default:
                ((ViewWrapper) this.target).view.removeCallbacks((ScheduledRunnable) this.callback);
                return;
        }
    }
}
