/*
 * Task2 that runs a wrapped Runnable and describes itself for debugging. toString builds text from
 * the runnable's simple class name, its address string, the submission time, and "Blocking" or
 * "Non-blocking" from the flag, opened with "Task[" and closed with ']'.
 */
package app.dispatch2;

import app.coroutines.DebugStrings;

// delegating task
public final class BlockingTask extends Task2 {
    /**
     * The actual work; run calls it with nothing added before or after.
     */
    public final Runnable block;

    public BlockingTask(Runnable block, long submissionTime, boolean blocking) {
        super(submissionTime, blocking);
        this.block = block;
    }

    @Override
    public final void run() {
        block.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Task[");
        sb.append(block.getClass().getSimpleName());
        sb.append('@');
        sb.append(DebugStrings.addressOf(block));
        sb.append(", ");
        sb.append(submissionTime);
        sb.append(", ");
        return androidx.compose.foundation.content.a_2.l(']', blocking ? "Blocking" : "Non-blocking", sb);
    }
}
