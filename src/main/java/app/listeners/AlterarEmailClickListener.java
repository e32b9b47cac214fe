/*
 * Drives the buttons of the e-mail change screen: one requests a code, one confirms the current
 * step, and the rest cancel a pending change. The confirm step depends on emailDto.idWeb. At 0 or
 * below, the typed e-mail is sent with changeEmail; above 0, the typed code is sent with
 * validateEmailCode. Each network action first gets a token from SessionManager.loginRemote,
 * stores it on the activity, shows progress and enqueues an AlterarEmailCallback whose type (1, 2
 * or 3) matches the request.
 */
package app.listeners;

import android.view.View;

import app.api.UsuarioService;
import app.sync2.SessionManager;
import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.AlterarEmailActivity;

public final class AlterarEmailClickListener implements View.OnClickListener {

    /**
     * 0 for the code request button, 1 for confirm, any other value for cancel.
     */
    public final int type;
    public final AlterarEmailActivity activity;

    public AlterarEmailClickListener(AlterarEmailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                activity.solicitarCodigo();
                return;
            case 1:
                // Only the field of the current step is checked: the e-mail while there is no
                // server record (idWeb 0 or below), otherwise the code.
                if (activity.emailDto.idWeb <= 0) {
                    if (app.util3.NumberFieldUtils.isEmpty(activity.emailInput)) {
                        activity.emailInput.requestFocus();
                        // Marks the empty field and returns without any request.
                        activity.showFieldErrorRes(R.string.email, R.id.ll_email);
                        return;
                    }
                } else if (app.util3.NumberFieldUtils.isEmpty(activity.codigoInput)) {
                    activity.codigoInput.requestFocus();
                    activity.showFieldErrorRes(R.string.codigo, R.id.ll_codigo);
                    return;
                }
                AlterarEmailActivity alterarEmailActivity = activity;
                // Copies only the typed value of the current step into the DTO that is sent,
                // leaving the other field as it was.
                if (alterarEmailActivity.emailDto.idWeb > 0) {
                    alterarEmailActivity.emailDto.codigo = activity.codigoInput.getText().toString();
                } else {
                    alterarEmailActivity.emailDto.email = activity.emailInput.getText().toString();
                }

                // Offline, nothing is sent, no progress is shown, and a snackbar is anchored on
                // the confirm button.
                if (AppUtils.isNetworkAvailable(activity.activity)) {
                    alterarEmailActivity = activity;
                    if (alterarEmailActivity.emailDto.idWeb > 0) {
                        // A null token means the remote login gave none; then nothing is enqueued
                        // and no progress appears, so no callback has to hide it.
                        alterarEmailActivity.wsToken = SessionManager.loginRemote(alterarEmailActivity.activity);
                        if (activity.wsToken != null) {
                            // Callback type 2 will save the validated e-mail, reset the form and
                            // offer to close the screen.
                            activity.showProgress();
                            ((UsuarioService)NetworkUtils.getApiClient(activity.activity)
                                    .create(UsuarioService.class))
                                    .validateEmailCode(activity.wsToken.token, activity.emailDto)
                                    .enqueue(new AlterarEmailCallback(activity, 2));
                        }
                    } else {
                        alterarEmailActivity.wsToken = SessionManager.loginRemote(alterarEmailActivity.activity);
                        if (activity.wsToken != null) {
                            // Callback type 1 will store the returned DTO and announce that a code
                            // was sent.
                            activity.showProgress();
                            ((UsuarioService)NetworkUtils.getApiClient(activity.activity)
                                    .create(UsuarioService.class))
                                    .changeEmail(activity.wsToken.token, activity.emailDto)
                                    .enqueue(new AlterarEmailCallback(activity, 1));
                        }
                    }
                } else {
                    AppUtils.showNoInternetSnackbar(activity.activity, activity.confirmButton);
                }
                return;
            default:
                if (AppUtils.isNetworkAvailable(activity.activity)) {
                    alterarEmailActivity = activity;
                    // Cancel sends only the token; the callback's default branch then resets the
                    // form to an empty DTO.
                    alterarEmailActivity.wsToken = SessionManager.loginRemote(alterarEmailActivity.activity);
                    if (activity.wsToken != null) {
                        activity.showProgress();
                        ((UsuarioService)NetworkUtils.getApiClient(activity.activity)
                                .create(UsuarioService.class))
                                .cancelEmailChange(activity.wsToken.token)
                                .enqueue(new AlterarEmailCallback(activity, 3));
                    }
                } else {
                    AppUtils.showNoInternetSnackbar(activity.activity, activity.confirmButton);
                }
                return;
        }
    }
}
