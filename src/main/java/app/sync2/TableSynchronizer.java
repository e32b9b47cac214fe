/*
 * Syncs one local table with its server endpoint in both directions: it pushes unsynced local rows
 * and then pulls rows changed since the newest local change. Each subclass provides the DAO and
 * the four HTTP calls, and this base class handles ordering, merging and the handling of server
 * error codes. A rejected push can mark the referenced local record deleted, remove the stored
 * configuration, or set the group-authorization error flag that SessionManager checks at login.
 */
package app.sync2;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.ws.model.models.WsException;
import br.com.ixdavel.ctncar.ws.model.models.WsResultado;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import app.util.NetworkUtils;
import app.util3.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public abstract class TableSynchronizer {
    public final Context context;
    public final String token;
    /**
     * Must be set by the subclass in initDao; every sync method uses it.
     */
    public BaseTableDao dao;

    public abstract void initDao();
    public abstract Response fetchSince(String date)     throws IOException;
    public abstract Response fetchAll()                  throws IOException;
    public abstract Response sendTable(WsTabelaDTO item) throws IOException;
    public abstract Response updateTable(int id, WsTabelaDTO item) throws IOException;

    public TableSynchronizer(Context context, WsToken bearerToken) {
        this.context = context;
        this.token   = bearerToken.token;
        // Runs during construction, before the subclass's own field initializers, so initDao can
        // rely only on context and token.
        initDao();
    }

    /**
     * Pushes first, then pulls. A failed push still pulls but reports false; success needs a
     * completed pull and no unsynced rows left afterwards (a null list counts as empty).
     */
    public boolean syncAll() {
        if (!sendPending()) {
            syncDelta();
            return false;
        }
        if (syncDelta()) {
            ArrayList<? extends TabelaDTO> unsynced = dao.listUnsynced();
            return (unsynced == null || unsynced.size() <= 0);
        }
        return false;
    }


    public final boolean syncDelta() {
        try {
            Date last = dao.lastChangeDate();
            // A table with no recorded change date gets a full download; otherwise only rows
            // changed since that formatted date are requested.
            Response response = last == null
                    ? fetchAll()
                    : fetchSince(AppUtils.formatDateTime(last));
            if (response.isSuccessful()) {
                // The body is assumed to be a list of table DTOs; each one is merged through
                // saveTable, which subclasses may override.
                Iterator<WsTabelaDTO> iterator = ((List<WsTabelaDTO>) response.body()).iterator();
                while (iterator.hasNext()) {
                    saveTable(iterator.next());
                }
                return true;
            }
        } catch (Exception e) {
            // Network and parse failures are logged and reported as false, never thrown.
            Log.e("TableSynchronizer", "syncDelta failed", e);
        }
        return false;
    }

    public void saveTable(WsTabelaDTO item) {
        dao.mergeRemote(item);
    }

    public boolean sendPending() {
        boolean noErrors = true;
        ArrayList<? extends TabelaDTO> items = dao.listUnsynced();
        // Tries every row even after a failure, so one bad record does not block the rest; an
        // empty list returns true.
        for (TabelaDTO item : items) {
            if (!sendRecord(item)) {
                noErrors = false;
            }
        }
        return noErrors;
    }

    /**
     * Returns true only when the server accepts the row; each error branch below reacts to the
     * server's code but still reports false.
     */
    public final boolean sendRecord(TabelaDTO tabelaDTO) {
        WsTabelaDTO data = null;

        try {
            data = tabelaDTO.toWsModel();
            if (data == null) return false;

            // Rows that already have a server id are updated by that id, and rows without one are
            // created.
            Response response = (tabelaDTO.idWeb > 0)
                    ? updateTable(tabelaDTO.idWeb, data)
                    : sendTable(data);

            if (response.isSuccessful()) return true;

            WsResultado resp = NetworkUtils.parseResponse(response.errorBody());
            if (resp == null || resp.result) return false;

            WsException excp = resp.exception;
            if (excp == null) return false;

            int code = excp.code;
            // 1902: the server reported a bad reference; the field name and its value identify a
            // local record that clearReference marks deleted.
            if (code == 1902) {

                if (TextUtils.isEmpty(excp.campo)) return false;

                clearReference(AppUtils.parseIntSafe(this.context, resp.exception.valor), resp.exception.campo);
                return false;
            }

            if (code == 1904) {

                // 1904: sets the flag that makes SessionManager clear the session on the next
                // login check.
                AppUtils.putPrefBoolean(this.context, "ErroAutorizacaoGrupo", true);
                return false;

            } else if (code == 1905) {

                // 1905: the server says the record no longer exists, so the local copy is marked
                // deleted by its server id.
                dao.markDeleted(data.getIdWeb());
            }

        }
        catch (Exception e) {
            return false;
        }

        return false;
    }


    /**
     * Matches the server's column name, ignoring case, to the DAO owning that record and marks it
     * deleted; an unknown column changes nothing.
     */
    public final void clearReference(int id, String colunm) {

        Context context = this.context;

        if ("id_veiculo".equalsIgnoreCase(colunm)) {
            new VeiculoDao(context).markDeleted(id);

        } else if ("id_posto_combustivel".equalsIgnoreCase(colunm)) {
            new PostoCombustivelDAO(context).markDeleted(id);

        } else if ("id_combustivel".equalsIgnoreCase(colunm) || "id_combustivel_dois".equalsIgnoreCase(colunm) || "id_combustivel_tres".equalsIgnoreCase(colunm)) {
            new CombustivelDao(context).markDeleted(id);

        } else if ("id_tipo_motivo".equalsIgnoreCase(colunm)) {
            new TipoMotivoDAO(context).markDeleted(id);

        } else if ("id_configuracao".equalsIgnoreCase(colunm)) {

            // A bad configuration reference removes every configuration row and resets the cached
            // configuration instead of marking one id.
            try {
                TabelaDao.configuracaoAtual = null;
                DatabaseManager.getDatabase(context).execSQL("DELETE FROM TbConfiguracao");
            } catch (SQLException e) {
                AppUtils.logError(context, "E000327", e);
            }

        } else if ("id_local".equalsIgnoreCase(colunm) || "id_local_origem".equalsIgnoreCase(colunm) || "id_local_destino".equalsIgnoreCase(colunm)) {
            new LocalDAO(context).markDeleted(id);

        } else if ("id_despesa".equalsIgnoreCase(colunm)) {
            new DespesaDAO(context).markDeleted(id);

        } else if ("id_tipo_despesa".equalsIgnoreCase(colunm)) {
            new TipoDespesaDao(context).markDeleted(id);

        } else if ("id_servico".equalsIgnoreCase(colunm)) {
            new ServicoDao(context).markDeleted(id);

        } else if ("id_tipo_servico".equalsIgnoreCase(colunm)) {
            new TipoServicoDAO(context).markDeleted(id);

        } else if ("id_tipo_receita".equalsIgnoreCase(colunm)) {
            new TipoReceitaDAO(context).markDeleted(id);

        } else if ("id_forma_pagamento".equalsIgnoreCase(colunm)) {
            new FormaPagamentoDAO(context).markDeleted(id);

        } else if ("id_arquivo".equalsIgnoreCase(colunm)) {
            new TabelaDao(context, 0).markDeleted(id);

        } else if ("id_usuario".equalsIgnoreCase(colunm) || "id_motorista".equalsIgnoreCase(colunm)) {
            new ColaboradorDao(context).markDeleted(id);
        }
    }


}
