/*
 * Lets a thread wait for a Task's outcome. The object is registered as the success, failure and
 * cancel listener, and whichever callback fires first releases latch. Every kind builds the same
 * single-count latch and every callback makes the same countDown call, so kind changes nothing in
 * behaviour.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

public final class LatchCallback implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public final int kind;
    public final CountDownLatch latch;

    public LatchCallback(int i) {
        this.kind = i;
        switch (i) {
            case 1:
            default:
                // A count of 1 means one outcome releases every waiter. Later countDown calls find
                // the count at zero and have no effect.
                this.latch = new CountDownLatch(1);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                this.latch.countDown();
                return;
            default:
                this.latch.countDown();
                return;
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                this.latch.countDown();
                return;
            default:
                this.latch.countDown();
                return;
        }
    }

    @Override
    public final void onCanceled() {
        switch (this.kind) {
            case 0:
                this.latch.countDown();
                return;
            default:
                this.latch.countDown();
                return;
        }
    }
}
