package app.tasks;

import app.dialogs.AnimationEndCallback;

/**
 * Work posted to a Handler to run after the current callback. Kind 16: the loader animation of
 * an AnimationEndCallback has ended and is started again, so it loops.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
            default:
                ((AnimationEndCallback) target).drawable.start();
                return;
        }
    }
}
