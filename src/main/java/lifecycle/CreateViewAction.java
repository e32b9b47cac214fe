/*
 * Deferred action that asks the delegate to create its view and places that view in the container,
 * reporting stage 2.
 */
package lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class CreateViewAction implements LifecycleAction {

    public final DeferredLifecycleHelper helper;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;

    public CreateViewAction(DeferredLifecycleHelper helper, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        this.helper = helper;
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedState = savedState;
    }

    @Override
    public final void run() {
        DeferredLifecycleHelper helper = this.helper;
        FrameLayout container = this.container;
        LayoutInflater inflater = this.inflater;
        ViewGroup parent = this.parent;
        Bundle savedState = this.savedState;

        // Clearing first leaves the FrameLayout holding only the view created now; running the
        // action twice would otherwise stack two views.
        container.removeAllViews();
        // The delegate is fetched from the helper at run time, so it must be available by then,
        // and its view is built with the stored inflater, parent and saved state.
        container.addView(helper.getDelegate().onCreateView(inflater, parent, savedState));
    }

    @Override
    public final int getStage() {
        return 2;
    }

}
