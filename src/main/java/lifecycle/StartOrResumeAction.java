/*
 * One action class covers two delegate calls, chosen by mode: 0 runs onStart and reports stage 4,
 * while any other value runs onResume and reports stage 5.
 */
package lifecycle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class StartOrResumeAction implements LifecycleAction {

    public final int mode;
    public final DeferredLifecycleHelper helper;

    public StartOrResumeAction(DeferredLifecycleHelper helper, int mode) {
        this.mode = mode;
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Only 0 selects onStart, so a mode of 2 or -1 behaves exactly like resume.
        switch (mode) {
            case 0:
                DeferredLifecycleHelper helper = this.helper;
                helper.getDelegate().onStart();
                return;
            default:
                helper = this.helper;
                helper.getDelegate().onResume();
                return;
        }
    }

    @Override
    public final int getStage() {
        switch (mode) {
            case 0:
                return 4;
            default:
                return 5;
        }
    }

}
