package br.com.ixdavel.ctncar.db;

import android.content.Context;

import br.com.ixdavel.ctncar.R;
import app.sync2.SessionManager;
import app.util3.AppUtils;

public final class UsuarioDAO extends BaseTableDao {
    public UsuarioDTO usuario;
    public AddressResultReceiver resultReceiver;

    public UsuarioDAO(Context context) {
        super(context);
    }

    /**
     * Requests the device location only for a stored user lacking coordinates. Every exception is
     * swallowed, so a failure leaves the user unchanged without notice.
     */
    public static void atualizarLocalizacaoUsuario(Context context) {
        try {
            UsuarioDAO usuarioDAO = new UsuarioDAO(context);
            // This runs when FezLogin is set or the network is available. It is skipped entirely
            // while R.bool.DevUpload is true.
            if (AppUtils.getPrefBoolean(context, "FezLogin") || AppUtils.isNetworkAvailable(context)) {
                if (!context.getResources().getBoolean(R.bool.DevUpload)) {
                    UsuarioDTO usuario = SessionManager.loadUsuario(context, true);
                    if (usuario != null) {
                        // Either coordinate equal to 0 counts as missing, so a stored value on the
                        // equator or prime meridian is requested again.
                        if (usuario.latitude == 0 || usuario.longitude == 0) {
                            BandeiraRepository repo = new BandeiraRepository(usuarioDAO, usuario);
                            AppUtils.getLastLocation(context, repo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public final TabelaDTO newEntity() {
        return new UsuarioDTO((Context) context);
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
