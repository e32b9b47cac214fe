/*
 * Runs the location steps of the fuel station form, one step per type. Type 0 checks the fine
 * location permission. If it is granted and the device is online, the location picker opens; if it
 * is granted but offline, an error snackbar offers a retry that re-enters as type 3. If it is
 * missing, an explanation dialog is shown, and its dismissal is routed through ActivityCallbacks.
 * Type 1 asks the system for the permission, type 2 opens this app's settings page, and any other
 * type opens the picker directly.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;
import br.com.ixdavel.ctncar.utils.FormButton;

public final class CadastroPostoPermissionListener implements View.OnClickListener {
    public final int type;
    public final CadastroPostoCombustivelActivity activity;

    public CadastroPostoPermissionListener(CadastroPostoCombustivelActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // A result of 0 is PackageManager.PERMISSION_GRANTED.
                if (ContextCompat.checkSelfPermission(this.activity.activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    if (AppUtils.isNetworkAvailable(this.activity.activity)) {
                        this.activity.openLocationPicker();
                    } else {
                        Context context = this.activity.activity;
                        FormButton button = this.activity.addressButton;
                        // The snackbar's OK action is a new listener of type 3, which opens the
                        // picker without checking the network again.
                        AppUtils.showErrorSnackbarAction(context, context.getString(R.string.erro_sem_internet), button, (int) R.string.ok, new CadastroPostoPermissionListener(this.activity, 3));
                    }
                } else {
                    AbstractDialog dialog = new ConfirmationDialog(this.activity.activity, 12);
                    dialog.messageRes = R.string.permissao_local_descricao;
                    dialog.dismissListener = new ActivityCallbacks(this, 6);
                    dialog.show();
                }
                return;
            case 1:
                // Request code 0 identifies this request when the activity receives the permission
                // result.
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                return;
            case 2:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI made from this app's own package name selects its details page
                // in system settings.
                intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
                this.activity.startActivity(intent);
                return;
            default:
                this.activity.openLocationPicker();
                return;
        }
    }
}
