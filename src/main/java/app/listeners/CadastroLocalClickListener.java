/*
 * Routes clicks on the location form by the index each listener was built with, and gates the
 * address search on location permission and network. Index 0 is the entry point. Index 3 is
 * created here as the snackbar retry and falls to the default branch. Indices 1 and 2 ask for the
 * location permission and open the app's settings page.
 */
package app.listeners;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.utils.FormButton;

public final class CadastroLocalClickListener implements View.OnClickListener {

    public final CadastroLocalActivity activity;
    public final int index;

    public CadastroLocalClickListener(CadastroLocalActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                // Permission is checked first, so a missing permission shows the explanation
                // dialog even when offline.
                if (ContextCompat.checkSelfPermission(activity.activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (AppUtils.isNetworkAvailable(activity.activity)) {
                        activity.abrirBuscaEndereco();
                    } else {
                        // offer a retry action when there is no connection
                        Context context = activity.activity;
                        FormButton button = activity.fbEndereco;
                        // The retry action is built with index 3, which lands in the default
                        // branch and opens the search directly without checking the network again.
                        AppUtils.showErrorSnackbarAction(context, context.getString(R.string.erro_sem_internet), button,
                                R.string.ok, new CadastroLocalClickListener(activity, 3));
                    }
                } else {
                    AbstractDialog dialog = new ConfirmationDialog(activity.activity, 12);
                    dialog.messageRes = R.string.permissao_local_descricao;
                    dialog.dismissListener = new ActivityCallbacks(this, 4);
                    dialog.show();
                }
                break;
            case 1:
                // Request code 0 is the value the activity's permission-result callback receives
                // for this request.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        0);
                break;
            case 2:
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with the activity's own package name points the settings
                // screen at this app's details page.
                i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(i);
                break;
            default:
                activity.abrirBuscaEndereco();
                break;
        }
    }
}
