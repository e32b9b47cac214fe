/*
 * Answers the account screen's logoff and delete-account confirmations and, as a TokenStore,
 * continues the deletion once a session check completes. Type 0 logs off through
 * SessionManager.connectGoogleApi. Any other confirmation checks the network, shows progress and
 * passes a new instance of type 2 to SessionManager.checkLogin. That instance then sends the
 * delete request with the token, or hides the progress and shows an error when the token is
 * cleared. Each confirm and cancel is tracked as an analytics event.
 */
package app.listeners;

import app.api.TokenStore;
import app.api.UsuarioService;
import app.callbacks.ConfirmDialogCallback;
import app.sync2.SessionManager;
import app.util.NetworkUtils;
import app.util3.Analytics;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarContaActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

public final class VisualizarContaCallback implements ConfirmDialogCallback, TokenStore {

    /**
     * 0 for logoff, other values for account deletion; 2 marks the instance that receives the
     * token from checkLogin.
     */
    public final int type;
    public final VisualizarContaActivity activity;

    public VisualizarContaCallback(VisualizarContaActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        switch (this.type) {
            case 0:
                Analytics.trackEvent(this.activity.activity, this.activity.screenName, "Logoff", "Sim");
                SessionManager.connectGoogleApi(this.activity.activity);
                return;
            default:
                Analytics.trackEvent(this.activity.activity, this.activity.screenName, "Apagar Conta", "Sim");
                if (!AppUtils.isNetworkAvailable(this.activity.activity)) {
                    AppUtils.showNoInternetSnackbar(this.activity.activity, this.activity.firstNameText);
                } else {
                    try {
                        this.activity.showProgress();
                        // If checkLogin throws, the progress shown just above is dismissed and the
                        // error is logged.
                        SessionManager.checkLogin(this.activity.activity, new VisualizarContaCallback(this.activity, 2));
                    } catch (Exception e) {
                        this.activity.dismissProgress();
                        AppUtils.logError(this.activity.activity, "E000083", e);
                    }
                }
                return;
        }
    }

    @Override
    public void onCancelled() {
        switch (this.type) {
            case 0:
                Analytics.trackEvent(this.activity.activity, this.activity.screenName, "Logoff", "Nao");
                return;
            default:
                Analytics.trackEvent(this.activity.activity, this.activity.screenName, "Apagar Conta", "Nao");
                return;
        }
    }

    @Override
    public void saveToken(WsToken token) {
        ((UsuarioService)NetworkUtils.getApiClient(this.activity.activity).create(UsuarioService.class)).delete(token.token).enqueue(new MultiCallback(this, 3));
    }

    @Override
    public void clearToken() {
        this.activity.dismissProgress();
        // A cleared token ends the deletion, with the erro_apagar_conta message anchored on the
        // first name text.
        AppUtils.showErrorSnackbarRes(this.activity.activity, this.activity.firstNameText, (int) R.string.erro_apagar_conta);
    }
}
