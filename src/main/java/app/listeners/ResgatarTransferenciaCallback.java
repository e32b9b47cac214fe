/*
 * Drives the redemption of a transfer code. When a token arrives through saveToken, it sends
 * redeem with that token and the activity's savedState, and enqueues ActivityCallbacks in mode 7.
 * clearToken re-enables the redeem button, dismisses the progress display and shows the redeem
 * error tooltip. Confirming the dialog starts SincronizacaoActivity with the automatic-sync extra
 * set and closes this screen.
 */
package app.listeners;

import android.content.Intent;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroResgatarTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;
import br.com.ixdavel.ctncar.ws.model.models.WsTransferenciaDTO;

import app.api.TokenStore;
import app.api.TransferenciaService;
import app.callbacks.ConfirmDialogCallback;
import retrofit2.Call;
import app.util.NetworkUtils;

public final class ResgatarTransferenciaCallback implements TokenStore, ConfirmDialogCallback {
    public final CadastroResgatarTransferenciaActivity activity;

    public ResgatarTransferenciaCallback(CadastroResgatarTransferenciaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void saveToken(WsToken token) {
        TransferenciaService service = NetworkUtils.getApiClient(activity.activity).create(TransferenciaService.class);
        // savedState must hold a WsTransferenciaDTO, or the cast fails before the call is built.
        Call<WsTransferenciaDTO> call = service.redeem(token.token, (WsTransferenciaDTO) activity.savedState);
        // The request runs asynchronously, and this object is passed in so the result can reach
        // the activity.
        call.enqueue(new ActivityCallbacks(this, 7));
    }

    @Override
    public void clearToken() {
        // The button is enabled again so the user can retry after the failure.
        activity.redeemButton.setEnabled(true);
        activity.dismissProgress();
        activity.showTooltip(R.string.erro_resgatar_codigo, activity.redeemButton);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onConfirmed() {
        Intent intent = new Intent(activity.activity, SincronizacaoActivity.class);
        intent.putExtra("sincronizacao_automatica", true);
        activity.startActivity(intent);
        // Finishing means Back does not return to the redemption form once sync starts.
        activity.finish();
    }
}
