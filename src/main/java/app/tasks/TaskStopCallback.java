/*
 * Ties dispatchers to a lifecycle. The constructor attaches this callback to the fragment under
 * the key TaskOnStopCallback, and register records dispatchers by WeakReference. onStop cancels
 * each one that is still reachable and empties the list, so a registration lasts only until the
 * next stop.
 */
package app.tasks;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStopCallback extends LifecycleCallback {
    public final ArrayList pending;

    public TaskStopCallback(LifecycleFragment lifecycleFragment) {
        super(lifecycleFragment);
        this.pending = new ArrayList();
        lifecycleFragment.addCallback("TaskOnStopCallback", this);
    }

    @Override
    public final void onStop() {
        synchronized (this.pending) {
            Iterator it = this.pending.iterator();
            while (it.hasNext()) {
                // Dispatchers that were already garbage-collected come back null and are skipped.
                TaskDispatcher listenerTaskDispatcher = (TaskDispatcher) ((WeakReference) it.next()).get();
                if (listenerTaskDispatcher != null) {
                    listenerTaskDispatcher.cancel();
                }
            }
            this.pending.clear();
        }
    }

    public final void register(ListenerTaskDispatcher listenerTaskDispatcher) {
        synchronized (this.pending) {
            this.pending.add(new WeakReference(listenerTaskDispatcher));
        }
    }
}
