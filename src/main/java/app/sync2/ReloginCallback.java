package app.sync2;

import android.content.Context;

import app.api.TokenStore;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsToken;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the background re-login started by SessionManager.checkLogin: a good answer is stored
 * like loginRemote stores it and handed to the token store; a 401 clears the login flags, as
 * loginRemote does, and the token store.
 */
public final class ReloginCallback implements Callback<WsUsuarioDTO> {
    public final Context context;
    public final TokenStore tokenStore;

    public ReloginCallback(Context context, TokenStore tokenStore) {
        this.context = context;
        this.tokenStore = tokenStore;
    }

    @Override
    public void onResponse(Call<WsUsuarioDTO> call, Response<WsUsuarioDTO> response) {
        if (response.isSuccessful()) {
            WsToken token = SessionManager.storeLoginToken(context, response.body());
            tokenStore.saveToken(token);
        } else if (response.code() == 401) {
            AppUtils.putPrefBoolean(context, "FezLogin", false);
            AppUtils.putPrefBoolean(context, "UsarSemLogin", false);
            tokenStore.clearToken();
        }
    }

    @Override
    public void onFailure(Call<WsUsuarioDTO> call, Throwable t) {
    }
}
