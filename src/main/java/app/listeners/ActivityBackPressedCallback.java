/*
 * Sends back presses to the owning activity's navigateUp instead of the default back handling.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import br.com.ixdavel.ctncar.activity.BaseActivity;

public final class ActivityBackPressedCallback extends OnBackPressedCallback {

    public final BaseActivity activity;

    public ActivityBackPressedCallback(BaseActivity activity) {
        // Passing true enables the callback from construction, so it takes over back as soon as it
        // is registered.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.navigateUp();
    }
}
