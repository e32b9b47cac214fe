/*
 * Executor-backed dispatcher base whose executor is the TaskScheduler in pool. dispatch and
 * dispatchYield both hand runnables to TaskScheduler.dispatchWithDefaults and differ only in the
 * integer they pass.
 */
package app.dispatch2;

import app.coroutines.ExecutorTaskDispatcher;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;

public abstract class DispatcherBase extends ExecutorTaskDispatcher {
    /**
     * Must be assigned before any dispatch, because every method here reads it directly.
     */
    public TaskScheduler pool;

    @Override
    public final Executor getExecutor() {
        return pool;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable command) {
        TaskScheduler.dispatchWithDefaults(pool, command, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable command) {
        TaskScheduler.dispatchWithDefaults(pool, command, 2);
    }
}
