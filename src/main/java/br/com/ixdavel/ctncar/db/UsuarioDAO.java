/*
 * Supplies the DAO hooks for TbUsuario and fills in a missing user location. The static
 * atualizarLocalizacaoUsuario starts a location request through BandeiraRepository for the session
 * user. The inner AddressResultReceiver later copies a resolved address onto the usuario field and
 * saves it with updateLocal. Because the receiver is an inner class, it acts on the usuario of the
 * DAO instance it was created from.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import br.com.ixdavel.ctncar.R;
import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsEndereco;

public final class UsuarioDAO extends BaseTableDao {
    /**
     * This must be set before an address result arrives, or onReceiveResult drops the result.
     */
    public UsuarioDTO usuario;
    public AddressResultReceiver resultReceiver;

    public UsuarioDAO(Context context) {
        super(context);
    }

    public static void atualizarLocalizacaoUsuario(Context context) {
        try {
            UsuarioDAO usuarioDAO = new UsuarioDAO(context);
            // The request runs only for a user who has logged in or when the network is up, and
            // never when the DevUpload resource flag is true.
            if (AppUtils.getPrefBoolean(context, "FezLogin") || AppUtils.isNetworkAvailable(context)) {
                if (!context.getResources().getBoolean(R.bool.DevUpload)) {
                    UsuarioDTO usuario = SessionManager.loadUsuario(context, true);
                    if (usuario != null) {
                        // Either coordinate being exactly 0 counts as an unknown location.
                        if (usuario.latitude == 0 || usuario.longitude == 0) {
                            // The repository is given this DAO and the loaded user; any exception
                            // along the way is swallowed by the catch below.
                            BandeiraRepository repo = new BandeiraRepository(usuarioDAO, usuario);
                            AppUtils.requestLocation(context, repo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Receives the FetchAddressService result started by BandeiraRepository.onLocationChanged.
     * Code 1 carries a WsEndereco under "Localizacao": its place names and coordinates are stored
     * on the user and saved. Any other code leaves the user unchanged.
     */
    public final class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected final void onReceiveResult(int resultCode, Bundle resultData) {
            // A code other than 1, missing data or an unset usuario ends the call with nothing
            // saved.
            if (resultCode != 1 || resultData == null || usuario == null) {
                return;
            }
            WsEndereco endereco = resultData.getParcelable("Localizacao");
            if (endereco == null) {
                return;
            }
            usuario.country = endereco.country;
            usuario.admLevel1 = endereco.admin;
            usuario.admLevel2 = endereco.subAdmin;
            usuario.locality = endereco.locality;
            usuario.sublocality = endereco.subLocality;
            usuario.latitude = endereco.latitude;
            usuario.longitude = endereco.longitude;
            // The write is local only: updateLocal is called, not a sync variant.
            updateLocal(usuario);
        }
    }

    @Override
    public final TabelaDTO newEntity() {
        return new UsuarioDTO((Context) storage);
    }

    @Override
    public final String getTableName() {
        return "TbUsuario";
    }

    @Override
    public final String[] getColumns() {
        return UsuarioDTO.colunas;
    }
}
