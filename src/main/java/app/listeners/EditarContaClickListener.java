/*
 * Dispatches three buttons of the account-edit screen by mode. Mode 0 opens a date dialog seeded
 * with the current CNH validity, whose callback is an EditarContaCallback. Mode 1 clears that
 * validity. Any other mode validates the name fields and sends the edited user to the server. The
 * send path builds a loader first and passes the same activity to an EditarContaCallback, which
 * dismisses that loader when the call ends.
 */
package app.listeners;

import android.view.View;

import app.api.UsuarioService;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.EditarContaActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import app.dialogs.LoaderDialogHelper;

import app.util.NetworkUtils;

import app.util3.AppUtils;

import app.util2.AlertDialogBuilder;

public final class EditarContaClickListener implements View.OnClickListener {
    public final int mode;
    public final EditarContaActivity activity;

    public EditarContaClickListener(final EditarContaActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final EditarContaActivity activity = this.activity;
                try {
                    // If building or showing the dialog throws, the exception is logged and no
                    // dialog appears.
                    final AlertDialogBuilder dialog = new AlertDialogBuilder(activity.activity, activity.usuario.cnhValidade, 3);
                    dialog.theme = R.style.dialog_theme_default;
                    dialog.callback = new EditarContaCallback(activity);
                    dialog.show();
                }
                catch (Exception ex) {
                    AppUtils.logError(activity.activity, "E000310", ex);
                }
                return;
            }
            case 1: {
                final EditarContaActivity activity = this.activity;
                activity.usuario.cnhValidade = null;
                activity.updateValidadeLabel();
                return;
            }
            default: {
                final EditarContaActivity activity = this.activity;
                // The first name is checked before the surname, so only the first empty field gets
                // focus and an error.
                if (app.util3.NumberFieldUtils.isEmpty(activity.etNome)) {
                    activity.etNome.requestFocus();
                    activity.showFieldErrorRes(R.string.primeiro_nome, R.id.ti_nome);
                }
                else if (app.util3.NumberFieldUtils.isEmpty(activity.etSobrenome)) {
                    activity.etSobrenome.requestFocus();
                    activity.showFieldErrorRes(R.string.segundo_nome, R.id.ti_sobrenome);
                }
                else {
                    // fillUsuario copies the form into usuario before it is converted to the web
                    // model below.
                    activity.fillUsuario();
                    if (AppUtils.isNetworkAvailable(activity.activity)) {
                        try {
                            // The loader is assigned to activity.loading before the request, so
                            // both the catch below and EditarContaCallback dismiss this same
                            // instance.
                            activity.loading = new LoaderDialogHelper(activity.activity);
                            activity.loading.showLoader();
                            final WsUsuarioDTO usuarioDTO = activity.usuario.toWsModel();
                            ((UsuarioService) NetworkUtils.getApiClient(activity.activity).create(UsuarioService.class)).editUser(activity.usuario.token, usuarioDTO).enqueue(new EditarContaCallback(activity));
                        }
                        catch (Exception ex) {
                            // If creating the service or enqueuing throws, no callback will run,
                            // so the loader just shown is closed here.
                            activity.loading.dismissLoader();
                            AppUtils.logError(activity.activity, "E000267", ex);
                        }
                    }
                    else {
                        // Without network, neither a loader nor a request is created; only a
                        // snackbar anchored to the save button appears.
                        AppUtils.showNoInternetSnackbar(activity.activity, activity.btnSalvar);
                    }
                }
                return;
            }
        }
    }
}
