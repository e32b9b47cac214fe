/*
 * Synchronizes one kind of local record table with the web service, choosing both the local DAO
 * and the Retrofit service interface from the integer kind fixed at construction. initDao pairs
 * the two, and every network method switches on the same kind to cast api to the matching service
 * and call it synchronously. syncVehicle drives a per-vehicle pass: it pushes each local record
 * through the inherited sendRecord, pulls server changes with syncPending as a full or a
 * since-date fetch, then reports success only when no local records remain listed for the vehicle.
 * veiculo is shared state that syncVehicle sets before syncPending reads it.
 */
package app.sync2;

import android.content.Context;

import app.api.AbastecimentoService;
import app.api.ChecklistService;
import app.api.ConquistaService;
import app.api.DespesaService;
import app.api.DespesaTipoDespesaService;
import app.api.ReminderService;
import app.api.RouteService;
import app.api.RevenueService;
import app.api.ServiceService;
import app.api.ServiceTypeService;

import app.util.NetworkUtils;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.ChecklistDao;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsAbastecimentoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsChecklistDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsConquistaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsDespesaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsDespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsLembreteDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsPercursoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsReceitaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsServicoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

final public class TableSyncTask extends TableSynchronizer {

    /**
     * Vehicle of the current pass; set by syncVehicle and read by syncPending, which uses its
     * local id for the change-date lookup and its idWeb for the server queries.
     */
    public VeiculoDTO veiculo;

    /**
     * Selects the table: 0 to 8 each map to one DAO and service pair, and any other value,
     * including 9 or a negative, falls to the default branch that uses ServiceTypeService.
     */
    public final int kind;
    /**
     * Retrofit service proxy created in initDao; its runtime type must match kind, because each
     * network method casts it through the same switch and a mismatch throws ClassCastException.
     */
    public Object api;

    public TableSyncTask(Context context, WsToken token, int kind) {
        super(context, token);
        this.kind = kind;
        // The base constructor ran initDao before kind was set; run it again for this kind.
        initDao();
    }

    /**
     * Requests every record of this table from the server; execute() blocks the calling thread
     * until the response arrives, and a transport failure surfaces as IOException.
     */
    @Override
    public final Response fetchAll() throws IOException {
        switch (kind) {
            case 0:
                return ((AbastecimentoService)api).list(token).execute();
            case 1:
                return ((ChecklistService)api).list(token).execute();
            case 2:
                return ((ConquistaService)api).list(token).execute();
            case 3:
                return ((DespesaService)api).list(token).execute();
            case 4:
                return ((DespesaTipoDespesaService)api).list(token).execute();
            case 5:
                return ((ReminderService)api).getAll(token).execute();
            case 6:
                return ((RouteService)api).getAll(token).execute();
            case 7:
                return ((RevenueService)api).getAll(token).execute();
            case 8:
                return ((ServiceService)api).getAll(token).execute();
            default:
                return ((ServiceTypeService)api).getAll(token).execute();
        }
    }

    /**
     * Same dispatch as fetchAll, passing lastSync unchanged to each service's since-variant.
     */
    @Override
    public final Response fetchSince(String lastSync) throws IOException {
        switch (kind) {
            case 0:
                return ((AbastecimentoService)api).listSince(token, lastSync).execute();
            case 1:
                return ((ChecklistService)api).listSince(token, lastSync).execute();
            case 2:
                return ((ConquistaService)api).listSince(token, lastSync).execute();
            case 3:
                return ((DespesaService)api).listSince(token, lastSync).execute();
            case 4:
                return ((DespesaTipoDespesaService)api).listSince(token, lastSync).execute();
            case 5:
                return ((ReminderService)api).getAllSince(token, lastSync).execute();
            case 6:
                return ((RouteService)api).getAllSince(token, lastSync).execute();
            case 7:
                return ((RevenueService)api).getAllSince(token, lastSync).execute();
            case 8:
                return ((ServiceService)api).getAllSince(token, lastSync).execute();
            default:
                return ((ServiceTypeService)api).getAllSince(token, lastSync).execute();
        }
    }

    /**
     * Each branch assigns both dao and api, so the pair always comes from the same kind; kinds 2,
     * 4 and the default share TabelaDao and differ only in the number passed to it, 2, 3 and 5.
     */
    @Override
    public final void initDao() {
        switch (kind) {
            case 0:
                dao = new AbastecimentoDAO(context);
                api = NetworkUtils.getApiClient(context).create(AbastecimentoService.class);
                return;
            case 1:
                dao = new ChecklistDao(context);
                api = NetworkUtils.getApiClient(context).create(ChecklistService.class);
                return;
            case 2:
                dao = new TabelaDao(context, 2);
                api = NetworkUtils.getApiClient(context).create(ConquistaService.class);
                return;
            case 3:
                dao = new DespesaDAO(context);
                api = NetworkUtils.getApiClient(context).create(DespesaService.class);
                return;
            case 4:
                dao = new TabelaDao(context, 3);
                api = NetworkUtils.getApiClient(context).create(DespesaTipoDespesaService.class);
                return;
            case 5:
                dao = new LembreteDAO(context);
                api = NetworkUtils.getApiClient(context).create(ReminderService.class);
                return;
            case 6:
                dao = new PercursoDAO(context);
                api = NetworkUtils.getApiClient(context).create(RouteService.class);
                return;
            case 7:
                dao = new ReceitaDAO(context);
                api = NetworkUtils.getApiClient(context).create(RevenueService.class);
                return;
            case 8:
                dao = new ServicoDao(context);
                api = NetworkUtils.getApiClient(context).create(ServiceService.class);
                return;
            default:
                dao = new TabelaDao(context, 5);
                api = NetworkUtils.getApiClient(context).create(ServiceTypeService.class);
                break;
        }
    }

    /**
     * Uploads a new record; element is cast to this kind's DTO class before any request, so a DTO
     * of another table throws ClassCastException and nothing is sent.
     */
    @Override
    public final Response sendTable(WsTabelaDTO element) throws IOException {
        switch (kind) {
            case 0:
                return ((AbastecimentoService)api).create(token, (WsAbastecimentoDTO)element).execute();
            case 1:
                return ((ChecklistService)api).create(token, (WsChecklistDTO)element).execute();
            case 2:
                return ((ConquistaService)api).create(token, (WsConquistaDTO)element).execute();
            case 3:
                return ((DespesaService)api).create(token, (WsDespesaDTO)element).execute();
            case 4:
                return ((DespesaTipoDespesaService)api).create(token, (WsDespesaTipoDespesaDTO)element).execute();
            case 5:
                return ((ReminderService)api).create(token, (WsLembreteDTO)element).execute();
            case 6:
                return ((RouteService)api).create(token, (WsPercursoDTO)element).execute();
            case 7:
                return ((RevenueService)api).create(token, (WsReceitaDTO)element).execute();
            case 8:
                return ((ServiceService)api).create(token, (WsServicoDTO)element).execute();
            default:
                return ((ServiceTypeService)api).create(token, (WsServicoTipoServicoDTO)element).execute();
        }
    }

    /**
     * Same casting rule as sendTable; id is passed first and names the record the service updates.
     */
    @Override
    public final Response updateTable(int id, WsTabelaDTO element) throws IOException {
        switch (kind) {
            case 0:
                return ((AbastecimentoService)api).update(id, token, (WsAbastecimentoDTO)element).execute();
            case 1:
                return ((ChecklistService)api).update(id, token, (WsChecklistDTO)element).execute();
            case 2:
                return ((ConquistaService)api).update(id, token, (WsConquistaDTO)element).execute();
            case 3:
                return ((DespesaService)api).update(id, token, (WsDespesaDTO)element).execute();
            case 4:
                return ((DespesaTipoDespesaService)api).update(id, token, (WsDespesaTipoDespesaDTO)element).execute();
            case 5:
                return ((ReminderService)api).update(id, token, (WsLembreteDTO)element).execute();
            case 6:
                return ((RouteService)api).update(id, token, (WsPercursoDTO)element).execute();
            case 7:
                return ((RevenueService)api).update(id, token, (WsReceitaDTO)element).execute();
            case 8:
                return ((ServiceService)api).update(id, token, (WsServicoDTO)element).execute();
            default:
                return ((ServiceTypeService)api).update(id, token, (WsServicoTipoServicoDTO)element).execute();
        }
    }

    /**
     * Fetches all records of this table for one vehicle; syncPending passes the vehicle's idWeb
     * here, so id is the server's vehicle id, not the local one.
     */
    public final Response fetchById(int id) throws IOException {
        switch (kind) {
            case 0:
                return ((AbastecimentoService)api).listByVehicle(id, token).execute();
            case 1:
                return ((ChecklistService)api).listByVehicle(id, token).execute();
            case 2:
                return ((ConquistaService)api).listByVehicle(id, token).execute();
            case 3:
                return ((DespesaService)api).listByVehicle(id, token).execute();
            case 4:
                return ((DespesaTipoDespesaService)api).listByVehicle(id, token).execute();
            case 5:
                return ((ReminderService)api).getByVehicle(id, token).execute();
            case 6:
                return ((RouteService)api).getByVehicle(id, token).execute();
            case 7:
                return ((RevenueService)api).getByVehicle(id, token).execute();
            case 8:
                return ((ServiceService)api).getByVehicle(id, token).execute();
            default:
                return ((ServiceTypeService)api).getByVehicle(id, token).execute();
        }
    }

    /**
     * Vehicle-scoped variant of fetchSince; since is the local last-change date formatted in
     * syncPending.
     */
    public final Response fetchByDate(int id, String since) throws IOException {
        switch (kind) {
            case 0:
                return ((AbastecimentoService)api).listByVehicleSince(id, token, since).execute();
            case 1:
                return ((ChecklistService)api).listByVehicleSince(id, token, since).execute();
            case 2:
                return ((ConquistaService)api).listByVehicleSince(id, token, since).execute();
            case 3:
                return ((DespesaService)api).listByVehicleSince(id, token, since).execute();
            case 4:
                return ((DespesaTipoDespesaService)api).listByVehicleSince(id, token, since).execute();
            case 5:
                return ((ReminderService)api).getByVehicleSince(id, token, since).execute();
            case 6:
                return ((RouteService)api).getByVehicleSince(id, token, since).execute();
            case 7:
                return ((RevenueService)api).getByVehicleSince(id, token, since).execute();
            case 8:
                return ((ServiceService)api).getByVehicleSince(id, token, since).execute();
            default:
                return ((ServiceTypeService)api).getByVehicleSince(id, token, since).execute();
        }
    }

    /**
     * Pulls server records for veiculo into the local table. If lastChangeDateByVehicle returns
     * null, fetchById gets everything for the vehicle; if it returns a date,
     * AppUtils.formatDateTime turns it into the string sent to fetchByDate. Returns true only
     * after every body item is saved; an unsuccessful HTTP status returns false, and any
     * exception, including a null veiculo or a null body, is swallowed and also returns false.
     */
    public final boolean syncPending() {
        try {
            Response response;
            Date lastSync = dao.lastChangeDateByVehicle(veiculo.id);
            if (lastSync == null) {
                response = fetchById(veiculo.idWeb);
            } else {
                String timestamp = AppUtils.formatDateTime(lastSync);
                response = fetchByDate(veiculo.idWeb, timestamp);
            }

            if (response.isSuccessful()) {
                // The body is cast unchecked to a list of WsTabelaDTO; items already passed to
                // saveTable are not undone here if a later one throws, and the catch then returns
                // false.
                for (WsTabelaDTO t : (List<WsTabelaDTO>)response.body()) {
                    saveTable(t);
                }
                return true;
            }
        } catch (Exception e) { }

        return false;
    }

    /**
     * Returns true only if every send succeeded, the pull succeeded, and the vehicle then has no
     * local records listed; it sets veiculo first, so syncPending sees this vehicle.
     */
    public final boolean syncVehicle(VeiculoDTO veiculo) {
        this.veiculo = veiculo;
        boolean successSent = true;
        ArrayList<TabelaDTO> registros = dao.listByVehicle(veiculo.id);
        // Every record is attempted even after a failure, so one bad record does not block the
        // rest; with three records where the second fails, all three are tried and successSent
        // ends false.
        for (TabelaDTO registro : registros) {
            if (!sendRecord(registro)) {
                successSent = false;
            }
        }

        // On a send failure the pull still runs so server changes arrive, but its outcome is
        // ignored and the pass reports false.
        if (!successSent) {
            syncPending();
            return false;
        }
        else if (!syncPending()) {
            return false;
        }

        // Re-queries after the pull; a null or empty list counts as fully synced, and any leftover
        // record makes the pass return false.
        ArrayList<TabelaDTO> restantes = dao.listByVehicle(this.veiculo.id);
        return restantes == null || restantes.size() <= 0;
    }
}
