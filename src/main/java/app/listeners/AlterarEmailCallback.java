/*
 * Handles the Retrofit replies of the e-mail change requests for AlterarEmailActivity, with one
 * instance per request kind chosen by the type code. On success, the reply body or a fresh
 * WsAlterarEmailDTO replaces the activity's emailDto and the screen is redrawn. After a code
 * validation, the logged user's stored e-mail and login token are also updated. On an HTTP error,
 * only the send and validate kinds show a message. Both onResponse and onFailure end by hiding the
 * progress that AlterarEmailClickListener shows before enqueuing.
 */
package app.listeners;

import android.content.Intent;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.sync2.SessionManager;
import app.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.AlterarEmailActivity;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.inc.AppApplication;
import br.com.ixdavel.ctncar.ws.model.models.WsAlterarEmailDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;
import br.com.ixdavel.ctncar.ws.services.SyncService;

public final class AlterarEmailCallback implements Callback {

    /**
     * Picks the reply handling: 1 for the request that sends a code, 2 for code validation, 0 to
     * only store the body and redraw, and any other value (the click listener uses 3 for cancel)
     * to reset the form.
     */
    public final int type;
    public final AlterarEmailActivity activity;

    public AlterarEmailCallback(AlterarEmailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        AbstractDialog dialog;
        if (response.isSuccessful()) {
            AlterarEmailActivity alterarEmailActivity;
            switch (type) {
                case 0:
                    alterarEmailActivity = activity;
                    // The cast requires the call to return a WsAlterarEmailDTO; a body with idWeb
                    // above 0 makes the next confirm click send the code instead of the e-mail.
                    alterarEmailActivity.emailDto = (WsAlterarEmailDTO)response.body();
                    alterarEmailActivity.refreshData();
                    break;
                case 1:
                    alterarEmailActivity = activity;
                    alterarEmailActivity.emailDto = (WsAlterarEmailDTO)response.body();
                    alterarEmailActivity.refreshData();

                    // Tells the user that a code was sent, after the form has already been redrawn
                    // with the returned DTO.
                    dialog = new ConfirmationDialog(activity.activity, 9);
                    dialog.messageRes = R.string.email_envia_com_codigo;
                    dialog.positiveRes = R.string.ok;
                    dialog.show();
                    break;
                case 2:
                    // stores the new e-mail on the logged user
                    BaseActivity baseActivity = activity.activity;
                    // Read before emailDto is replaced further down, so the e-mail that was just
                    // validated is the one that gets saved.
                    String email = activity.emailDto.email;
                    // When no user is stored, nothing is written and wsToken becomes null.
                    UsuarioDTO usuario = SessionManager.loadUsuario(baseActivity, false);
                    WsToken token;
                    if (usuario != null) {
                        usuario.email = email;
                        // Saves the updated user's model through SessionManager and keeps the
                        // returned token on the activity.
                        token = SessionManager.storeLoginToken(baseActivity, usuario.toWsModel());
                    } else {
                        token = null;
                    }
                    activity.wsToken = token;
                    try {
                        if (AppApplication.inForeground) {
                            activity.startService(new Intent(activity.activity, SyncService.class));
                        }
                    } catch (Exception e) {
                        // the sync service may not be startable here; ignored
                    }
                    // The validated DTO is dropped and an empty one replaces it before the screen
                    // is redrawn.
                    activity.emailDto = new WsAlterarEmailDTO();
                    activity.refreshData();

                    dialog = new ConfirmationDialog(activity.activity, 9);
                    dialog.messageRes = R.string.msg_alterar_email;
                    dialog.positiveRes = R.string.ok;
                    // Confirming the message closes the screen; the change is already saved.
                    dialog.actionListener = () -> activity.finish();
                    dialog.show();
                    break;
                default:
                    activity.emailDto = new WsAlterarEmailDTO();
                    activity.refreshData();
                    break;
            }
        } else {
            String msg;
            switch (type) {
                case 1:
                    // The server's error body is parsed, and its exception message is shown next
                    // to the e-mail field.
                    msg = NetworkUtils.parseResponseWithError(activity.activity, response.errorBody()).exception.mensagem;
                    activity.showMessage(msg, activity.emailInput);
                    break;
                case 2:
                    // Any unsuccessful validation reply is reported as an invalid code, whatever
                    // its status.
                    activity.showTooltip(R.string.codigo_invalido, activity.emailInput);
                    break;
                default:break;
            }
        }
        // Runs after every reply kind, successful or not, so the progress shown before enqueue is
        // hidden.
        activity.dismissProgress();
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // A network failure only hides the progress; no message is shown and emailDto is left
        // unchanged.
        activity.dismissProgress();
    }
}
