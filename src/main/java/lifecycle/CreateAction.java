/*
 * Deferred action that, when run, passes its stored activity and two bundles to the delegate's
 * onInflate. It reports stage 0. The delegate is fetched from the helper only when run is called,
 * not when the action is built.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class CreateAction implements LifecycleAction {

    public final DeferredLifecycleHelper helper;
    public final Activity activity;
    public final Bundle state;
    public final Bundle extras;

    public CreateAction(DeferredLifecycleHelper helper, Activity activity, Bundle state, Bundle extras) {
        this.helper = helper;
        this.activity = activity;
        this.state = state;
        this.extras = extras;
    }

    @Override
    public final void run() {
        DeferredLifecycleHelper helper = this.helper;
        Activity activity = this.activity;
        
        Bundle state = this.state;
        Bundle extras = this.extras;
        helper.getDelegate().onInflate(activity, state, extras);
    }

    @Override
    public final int getStage() {
        return 0;
    }

}
