package app.ui.widget;

import android.app.Activity;
import android.view.View;

import app.util3.AppUtils;

/**
 * Snackbar action that opens the app's system settings, where a permission refused for good can
 * still be granted.
 */
public final class OpenSettingsClickListener implements View.OnClickListener {
    public final Activity activity;

    public OpenSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openAppSettings(activity);
    }
}
