package app.dialogs;

import android.app.Activity;

import app.callbacks.ActionListener;
import app.util3.AppUtils;

/**
 * Positive action of the permission explanation dialog that AppUtils.checkPermission shows: asks
 * the system for the permission of the given type (1 storage/images, 2 notifications).
 */
public final class PermissionRequestAction implements ActionListener {
    public final Activity activity;
    public final int type;

    public PermissionRequestAction(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void execute() {
        AppUtils.requestPermission(activity, type);
    }
}
