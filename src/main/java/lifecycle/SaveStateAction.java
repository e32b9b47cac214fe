/*
 * Deferred action that hands its stored bundle to the delegate's onSaveInstanceState when run,
 * reporting stage 1.
 */
package lifecycle;

import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class SaveStateAction implements LifecycleAction {

    public final DeferredLifecycleHelper helper;
    public final Bundle state;

    public SaveStateAction(DeferredLifecycleHelper helper, Bundle state) {
        this.helper = helper;
        this.state = state;
    }

    @Override
    public final void run() {
        DeferredLifecycleHelper helper = this.helper;
        Bundle state = this.state;
        // The delegate writes into the same bundle object that was passed to the constructor.
        helper.getDelegate().onSaveInstanceState(state);
    }

    @Override
    public final int getStage() {
        return 1;
    }

}
