/*
 * Receives the outcome of getting a web service token for the fuel station screen. When a token is
 * saved, that station is requested by its idUnico, and the reply is handled by ActivityCallbacks
 * type 23. When the token is cleared, the screen is redrawn from the data it already holds, with a
 * warning if the device is offline.
 */
package app.listeners;

import app.api.EmpresaService;
import app.api.TokenStore;
import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.PostoCombustivelActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

public final class PostoTokenCallback implements TokenStore {
    public final PostoCombustivelActivity activity;

    public PostoTokenCallback(PostoCombustivelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void saveToken(WsToken token) {
        ((EmpresaService) NetworkUtils.getApiClient(this.activity.activity)
                .create(EmpresaService.class)).getStation(this.activity.empresa.idUnico, token.token).enqueue(new ActivityCallbacks(this, 23));
    }

    @Override
    public void clearToken() {
        this.activity.refreshData();
        // The no-internet snackbar appears only when offline; otherwise the redraw is the only
        // visible effect.
        if (!AppUtils.isNetworkAvailable(this.activity.activity)) {
            AppUtils.showNoInternetSnackbar(this.activity.activity, this.activity.rootLayout);
        }
    }
}
