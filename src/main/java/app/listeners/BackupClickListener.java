/*
 * Handles clicks on the backup restore screen. Mode 0 opens the system file picker to choose a
 * backup file, mode 1 asks for storage permission, and any other mode opens the app's settings
 * page.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;

public final class BackupClickListener implements View.OnClickListener {
    public final int mode;
    public final RestaurarBackupActivity activity;

    public /* synthetic */ BackupClickListener(RestaurarBackupActivity restaurarBackupActivity, int i) {
        this.mode = i;
        this.activity = restaurarBackupActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                BaseActivity baseActivity = this.activity;
                baseActivity.trackEvent(baseActivity.screenName, "App", "Click");
                // The picker opens only if the storage check passes; the chosen file comes back in
                // onActivityResult with request code 98.
                if (AppUtils.checkStoragePermission(baseActivity.activity, true, false)) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    // Any MIME type is accepted, but only openable files are offered, so the
                    // returned URI can be read as a stream.
                    intent.setType("*/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    baseActivity.activity.startActivityForResult(intent, 98);
                    return;
                }
                return;
            case 1:
                RestaurarBackupActivity restaurarBackupActivity = this.activity;
                AppUtils.requestPermission(restaurarBackupActivity.activity, 1);
                return;
            default:
                AppUtils.openAppSettings(this.activity.activity);
                return;
        }
    }
}
