/*
 * Singleton dispatcher whose instance is built in the static initializer with a TaskScheduler
 * sized from SchedulerConfig's core and maximum pool sizes, idle keep-alive and scheduler name.
 * limitedParallelism validates the requested value. When the value reaches corePoolSize, it
 * returns this dispatcher, or a LabeledDispatcher around it when a name is given. Smaller values
 * go to the superclass.
 */
package app.dispatch2;

import app.coroutines.TaskDispatcher;
import app.coroutinesupport.LabeledDispatcher;
import app.coroutinesupport.ParallelismCheck;

/**
 Dispatcher backed by the shared task scheduler pool; it cannot be closed.
 [Dispatchers.IO] submits its tasks to the same pool.
 */
public final class DefaultDispatcher extends DispatcherBase {
    @Override
    public final TaskDispatcher limitedParallelism(int parallelism, String name) {
        ParallelismCheck.checkParallelism(parallelism);
        // For example, with corePoolSize 8, a request for 8 or 12 returns this dispatcher
        // unchanged, while a request for 4 gets a limited view from the superclass.
        return parallelism >= SchedulerConfig.corePoolSize ? name != null ? new LabeledDispatcher(this, name) : this : super.limitedParallelism(parallelism, name);
    }

    @Override
    public final void close() {
        // close always throws, so the pool stays running.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }

    public static final DefaultDispatcher instance;

    static {
        int corePoolSize = SchedulerConfig.corePoolSize;
        int maxPoolSize = SchedulerConfig.maxPoolSize;
        long keepAliveNs = SchedulerConfig.idleWorkerKeepAliveNs;
        String schedulerName = SchedulerConfig.schedulerName;

        DefaultDispatcher dispatcher = new DefaultDispatcher();
        dispatcher.pool = new TaskScheduler(corePoolSize, maxPoolSize, keepAliveNs, schedulerName);
        instance = dispatcher;
    }
}
