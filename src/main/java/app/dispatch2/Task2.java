/*
 * Base for runnable tasks that carry a submission time and a blocking flag; both fields stay
 * mutable after construction.
 */
package app.dispatch2;

public abstract class Task2 implements Runnable {

    public long submissionTime;

    public boolean blocking;

    public Task2(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }

}
