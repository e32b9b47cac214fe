/*
 * Serves both the CNH validity date picker and the Retrofit result of the account edit for
 * EditarContaActivity. A picked date goes into usuario.cnhValidade and the label is refreshed. A
 * network result first dismisses activity.loading, which EditarContaClickListener creates before
 * it enqueues the call.
 */
package app.listeners;

import android.widget.Toast;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.EditarContaActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import app.callbacks.DateCallback;

import java.util.Date;

import app.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.sync2.SessionManager;

public final class EditarContaCallback implements Callback, DateCallback {
    public final EditarContaActivity activity;

    public EditarContaCallback(final EditarContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(final Date date) {
        final EditarContaActivity obj = this.activity;
        obj.usuario.cnhValidade = date;
        obj.updateValidadeLabel();
    }

    @Override
    public void onFailure(final Call apiCall, final Throwable t) {
        final EditarContaActivity obj = this.activity;
        obj.loading.dismissLoader();
        obj.showTooltip(R.string.erro_editar_conta, obj.btnSalvar);
    }

    @Override
    public void onResponse(final Call apiCall, final Response response) {
        final EditarContaActivity obj = this.activity;
        obj.loading.dismissLoader();
        // On success, the returned user is stored through SessionManager before the activity
        // finishes. Otherwise the error body is parsed and its exception message is shown next to
        // the save button.
        if (response.isSuccessful()) {
            final WsUsuarioDTO usuarioDTO = (WsUsuarioDTO) response.body();
            SessionManager.storeLoginToken(obj.activity, usuarioDTO);
            // The 1 is Toast.LENGTH_LONG.
            Toast.makeText(obj.activity, R.string.msg_editar_conta, 1).show();
            obj.finishWithResult();
            return;
        }
        obj.showMessage(NetworkUtils.parseResponseWithError(obj.activity, response.errorBody()).exception.mensagem, obj.btnSalvar);
    }
}
