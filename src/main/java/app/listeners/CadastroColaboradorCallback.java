/*
 * Connects a collaborator registration screen to a date picker and to token handling. A picked
 * date becomes the license expiry on the activity's record, and the validity display is then
 * refreshed. When a token arrives, the record is converted to its web-service model and posted
 * with the token, and the result is routed to ActivityCallbacks case 0. When the token is cleared
 * instead, progress is dismissed and an error is shown.
 */
package app.listeners;

import app.api.ColaboradorService;
import app.api.TokenStore;
import app.callbacks.DateCallback;
import app.util.NetworkUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsColaboradorDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import java.util.Date;

/**
 * Handles collaborator registration flow.
 *
 * TokenStore.saveToken() sends the collaborator to the server.
 * TokenStore.clearToken() shows an error tooltip on failure.
 *
 * DateCallback.onDateSet() stores the selected date on the collaborator.
 */
public final class CadastroColaboradorCallback implements DateCallback, TokenStore
{
    /**
     * The screen whose record, progress indicator and name field every callback reads or updates.
     */
    public final CadastroColaboradorActivity activity;

    public CadastroColaboradorCallback(CadastroColaboradorActivity activity)
    {
        this.activity = activity;
    }

    // ---- DateCallback ----------------------------------------------------------

    @Override
    public void onDateSelected(Date date)
    {
        ((ColaboradorDTO) activity.registro).licenseExpiry = date;
        // The record is updated first, so the refresh reads the new expiry.
        activity.atualizarValidade();
    }

    // ---- TokenStore ------------------------------------------------------------

    @Override
    public void saveToken(WsToken token)
    {
        // The cast requires the activity's record to be a ColaboradorDTO, or a ClassCastException
        // is thrown.
        WsColaboradorDTO ws = ((ColaboradorDTO) activity.registro).toWsModel();

        ColaboradorService service = (ColaboradorService) NetworkUtils.getApiClient(activity.activity)
                                                 .create(ColaboradorService.class);

        // The token string goes as the first argument. The call runs asynchronously, and its
        // result reaches case 0 of ActivityCallbacks, which is handed this object.
        service.create(token.token, ws)
               .enqueue(new ActivityCallbacks(this, 0));
    }

    @Override
    public void clearToken()
    {
        // No request is sent on this path. The progress indicator is closed, and the error is
        // anchored to the name field.
        activity.dismissProgress();
        activity.showTooltip(R.string.erro_cadastrar_usuario, activity.etNome);
    }
}
