/*
 * Dispatcher that owns no pool of its own: dispatch and dispatchYield submit to
 * DefaultDispatcher.instance's pool with the first flag true, and differ only in the second flag.
 * limitedParallelism returns this dispatcher, labelled when a name is given, once the request
 * reaches SchedulerConfig.maxPoolSize, and defers to the superclass below that. So IO work shares
 * threads with the default dispatcher but has a higher limit.
 */
package app.dispatch2;

import app.coroutines.TaskDispatcher;
import app.coroutinesupport.LabeledDispatcher;
import app.coroutinesupport.ParallelismCheck;

import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends TaskDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        DefaultDispatcher.instance.pool.dispatch(block, true, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultDispatcher.instance.pool.dispatch(block, true, true);
    }

    @Override
    public final TaskDispatcher limitedParallelism(int parallelism, String name) {
        ParallelismCheck.checkParallelism(parallelism);
        // The threshold is maxPoolSize here, where the default dispatcher uses corePoolSize.
        return parallelism >= SchedulerConfig.maxPoolSize ? name != null ? new LabeledDispatcher(this, name) : this : super.limitedParallelism(parallelism, name);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
