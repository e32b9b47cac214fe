/*
 * Runs a synchronization pass between the local tables and the web service and pushes percent
 * progress to a SyncService. runSyncWithRetry logs in for a token, then picks syncFromScratch
 * until Sincronizou is set, and afterwards syncPerVehicle for tipoUsuario 3 or syncStandard
 * otherwise, retrying failed passes. The incremental paths call collectPendingData to put each
 * table's last change date into syncPayload and set the shared pending flags. They post that
 * payload through requestSync, then let downloadChangedTables sync the base tables before the
 * vehicle tables. A table step runs when the server reports changes or local rows are unsynced,
 * and any failed step aborts the pass.
 */
package app.sync;

import android.app.IntentService;

import app.api.SyncService2;

import app.sync2.SessionManager;
import app.sync2.TableSync;
import app.sync2.TableSyncTask;

import app.dispatch.TaskDispatcher;
import app.dispatch3.TaskAdapter;

import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.ChecklistDao;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDao;
import br.com.ixdavel.ctncar.ws.model.models.WsSync;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Synchronizes the local tables with the web service and reports the progress
 * to the {@link SyncService}.
 */
public final class SyncManager {

    /**
     * Context passed to every DAO, table sync, API client and preference call made here.
     */
    public final IntentService syncService;
    /**
     * Session token from SessionManager.loginRemote, set at the start of runSyncWithRetry. Every
     * other method dereferences it, so they must only run after a successful login. Its token
     * string authorizes each request, and usoCorporativo and tipoUsuario decide which steps run.
     */
    public WsToken token;
    /**
     * The pending flags from here on are written by collectPendingData, each true when its table
     * still has unsynced rows. downloadChangedTables reads them to force a sync even when the
     * server reports no changes. They live on the instance, so a value carries into later passes
     * until it is overwritten.
     */
    public boolean excluirPending;
    public boolean configuracaoPending;
    public boolean formularioPending;
    public boolean combustivelPending;
    public boolean postoCombustivelPending;
    public boolean localPending;
    public boolean tipoDespesaPending;
    public boolean tipoServicoPending;
    public boolean tipoReceitaPending;
    public boolean tipoMotivoPending;
    public boolean formaPagamentoPending;
    public boolean arquivoPending;
    public boolean colaboradorPending;
    public boolean veiculoPending;
    public boolean veiculoUsuarioPending;
    /**
     * Request body for the current sync call. It is recreated at the start of syncStandard and
     * syncPerVehicle, and in syncPerVehicle again for each vehicle. collectPendingData writes into
     * it, so it must be non-null before that call.
     */
    public WsSync syncPayload;
    /**
     * Number of retries runSyncWithRetry has already made. Nothing here resets it, so all calls on
     * one instance share the same retry budget.
     */
    public int retryCount;
    /**
     * Optional progress sink. When non-null, its target must be a SyncService, which receives the
     * percent and the current vehicle name.
     */
    public TaskAdapter syncProgress;

    /**
     * Stores the service used as context. All flags start false, and there is no token or payload
     * until runSyncWithRetry runs.
     */
    public SyncManager(IntentService syncService) {
        this.excluirPending = false;
        this.configuracaoPending = false;
        this.formularioPending = false;
        this.combustivelPending = false;
        this.postoCombustivelPending = false;
        this.localPending = false;
        this.tipoDespesaPending = false;
        this.tipoServicoPending = false;
        this.tipoReceitaPending = false;
        this.tipoMotivoPending = false;
        this.formaPagamentoPending = false;
        this.arquivoPending = false;
        this.colaboradorPending = false;
        this.veiculoPending = false;
        this.veiculoUsuarioPending = false;
        this.retryCount = 0;
        this.syncService = syncService;
    }

    /**
     * Posts data to one of three endpoints and returns the decoded body, or null on any failure.
     * tipoSincronizacao 1 selects sync, 2 selects syncBase, and 3 selects syncVehicle, which also
     * takes veiId. Any other value returns null without sending a request. Every exception is
     * swallowed, including the one from an unset token, so callers see only the null result.
     */
    public final WsSync requestSync(WsSync data, int tipoSincronizacao, int veiId) {
        boolean ok = false;

        WsSync result = null;
        try {
            Call<WsSync> request = null;
            // A new API client and service proxy are built on every call.
            SyncService2 endpoints = (SyncService2) NetworkUtils.getApiClient(this.syncService).create(SyncService2.class);
            if (tipoSincronizacao == 1) {
                request = endpoints.sync(this.token.token, data);
            } else if (tipoSincronizacao == 2) {
                request = endpoints.syncBase(this.token.token, data);
            } else if (tipoSincronizacao == 3) {
                request = endpoints.syncVehicle(veiId, this.token.token, data);
            }
            // Reached only when tipoSincronizacao is not 1, 2 or 3.
            if (request == null) {
                return null;
            }
            // execute blocks the calling thread until the response arrives; a network failure
            // throws and lands in the catch below.
            Response<WsSync> resp = request.execute();
            // A non-2xx status leaves ok false, so the method returns null.
            if (resp.isSuccessful()) {
                ok = true;
                result = (WsSync) resp.body();
            }
            if (!ok) {
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills syncPayload with the formatted last change date of each base table and records whether
     * each table still has unsynced rows, for downloadChangedTables to use. It returns false only
     * when the initial push of TabelaDao code 4 fails. token and syncPayload must be set before
     * the call.
     */
    public final boolean collectPendingData() {
        BaseTableDao tabela = new TabelaDao(this.syncService, 4);
        // TabelaDao code 4 is pushed first when it has unsynced rows. The date and flag read next
        // therefore describe the table after that push, so excluirPending is true only for rows
        // the push left behind.
        if (tabela.hasUnsyncedRows())
            if (!new TableSync(this.syncService, this.token, 4).syncAll())
                return false;
        this.syncPayload.excluirData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.excluirPending = tabela.hasUnsyncedRows();
        // tabela is reused for each table in turn. Each pair of lines reads the date for
        // syncPayload and the pending flag for the matching field.
        tabela = new TabelaDao(this.syncService, 1);
        this.syncPayload.configuracaoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.configuracaoPending = tabela.hasUnsyncedRows();
        // The formulario table is read only for corporate tokens. For other tokens formularioData
        // stays unset and formularioPending keeps its earlier value.
        if (this.token.usoCorporativo) {
            BaseTableDao formularioTabela = new FormularioDao(this.syncService);
            this.syncPayload.formularioData = AppUtils.formatDateTime(formularioTabela.lastChangeDate());
            this.formularioPending = formularioTabela.hasUnsyncedRows();
        }
        tabela = new CombustivelDao(this.syncService);
        this.syncPayload.combustivelData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.combustivelPending = tabela.hasUnsyncedRows();
        tabela = new PostoCombustivelDAO(this.syncService);
        this.syncPayload.postoCombustivelData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.postoCombustivelPending = tabela.hasUnsyncedRows();
        tabela = new LocalDAO(this.syncService);
        this.syncPayload.localData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.localPending = tabela.hasUnsyncedRows();
        tabela = new TipoDespesaDao(this.syncService);
        this.syncPayload.tipoDespesaData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.tipoDespesaPending = tabela.hasUnsyncedRows();
        tabela = new TipoServicoDAO(this.syncService);
        this.syncPayload.tipoServicoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.tipoServicoPending = tabela.hasUnsyncedRows();
        tabela = new TipoReceitaDAO(this.syncService);
        this.syncPayload.tipoReceitaData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.tipoReceitaPending = tabela.hasUnsyncedRows();
        tabela = new TipoMotivoDAO(this.syncService);
        this.syncPayload.tipoMotivoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.tipoMotivoPending = tabela.hasUnsyncedRows();
        tabela = new FormaPagamentoDAO(this.syncService);
        this.syncPayload.formaPagamentoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.formaPagamentoPending = tabela.hasUnsyncedRows();
        tabela = new TabelaDao(this.syncService, 0);
        this.syncPayload.arquivoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.arquivoPending = tabela.hasUnsyncedRows();
        tabela = new ColaboradorDao(this.syncService);
        this.syncPayload.colaboradorData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.colaboradorPending = tabela.hasUnsyncedRows();
        tabela = new VeiculoDao(this.syncService);
        this.syncPayload.veiculoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.veiculoPending = tabela.hasUnsyncedRows();
        tabela = new VeiculoUsuarioDao(this.syncService);
        this.syncPayload.veiculoUsuarioData = AppUtils.formatDateTime(tabela.lastChangeDate());
        this.veiculoUsuarioPending = tabela.hasUnsyncedRows();
        return true;
    }


    /**
     * Entry point for a pass. It returns true only when a sync path completes, and nothing is
     * attempted unless FezLogin is set and the network is available.
     */
    public final boolean runSyncWithRetry() {
        if (!AppUtils.getPrefBoolean(this.syncService, "FezLogin"))
            return false;

        if (AppUtils.isNetworkAvailable(this.syncService)) {
            try {
                // A null token skips both the sync and the retry and falls through to setting
                // DeveSincronizar.
                this.token = SessionManager.loginRemote(this.syncService);
                if (this.token != null) {

                    // This flag is set before the work starts and cleared only on success, so it
                    // stays true after a failed pass.
                    AppUtils.putPrefBoolean(this.syncService, "IniciouSincronizacao", true);
                    boolean success = false;

                    // Sincronizou is set only by syncStandard and syncFromScratch. The first
                    // completed pass therefore goes through syncFromScratch, and later passes take
                    // syncPerVehicle when tipoUsuario is 3, or syncStandard otherwise.
                    if (AppUtils.getPrefBoolean(this.syncService,
                            "Sincronizou")) {
                        if (this.token.tipoUsuario == 3) {
                            success = syncPerVehicle();
                        } else {
                            success = syncStandard();
                        }
                    } else {
                        success = syncFromScratch();
                    }

                    // On success, the started flag is cleared, completion and the current time are
                    // stored, and DeveSincronizar is reset.
                    if (success) {
                        AppUtils.putPrefBoolean(this.syncService, "ConcluiuSincronizacao", true);
                        AppUtils.putPrefBoolean(this.syncService, "IniciouSincronizacao", false);
                        AppUtils.putPrefDate(this.syncService, "UltimaSincronizacao", new Date());
                        AppUtils.putPrefBoolean(this.syncService, "DeveSincronizar", false);
                        return true;
                    } else {
                        // A failure clears the session so that the recursive call logs in again.
                        // retryCount starts at 0 and is checked before it is incremented, so
                        // counts 0 through 3 each allow one more try: four retries, five attempts
                        // in all. The recursive call's result is returned unchanged.
                        SessionManager.clearSession();
                        if (this.retryCount <= 3) {
                            this.retryCount++;
                            return runSyncWithRetry();
                        }
                    }
                }
            } catch (Exception e) {
                // An exception ends this attempt without a retry. The error is logged, and
                // execution falls through to setting DeveSincronizar.
                AppUtils.logNonNetworkError(this.syncService, "E000001", e);
            }
        }

        // Reached with no network, a null token, exhausted retries or a caught exception. It is
        // not reached when FezLogin is unset, because that case returns earlier.
        AppUtils.putPrefBoolean(this.syncService, "DeveSincronizar", true);

        return false;
    }


    /**
     * Incremental pass for users whose tipoUsuario is not 3. It sends the last change date of
     * every table in one type-1 request and syncs the base tables through downloadChangedTables (2
     * to 45 percent). It then syncs the remaining tables from 50 to 100 percent and returns false
     * at the first failed step.
     */
    public final boolean syncStandard() {
        this.syncPayload = new WsSync();
        double progress = 0.0D;

        updateProgress(progress);

        if (!collectPendingData())
            return false;

        // Dates and pending flags for the non-base tables are captured before the request. The
        // flags are locals, so they steer only this call's steps.
        BaseTableDao tabela = new AbastecimentoDAO(this.syncService);
        this.syncPayload.abastecimentoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean abastecimentoPending = tabela.hasUnsyncedRows();

        tabela = new DespesaDAO(this.syncService);
        this.syncPayload.despesaData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean despesaPending = tabela.hasUnsyncedRows();

        tabela = new TabelaDao(this.syncService, 3);
        this.syncPayload.despesaTipoDespesaData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean despesaTipoDespesaPending = tabela.hasUnsyncedRows();

        tabela = new ServicoDao(this.syncService);
        this.syncPayload.servicoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean servicoPending = tabela.hasUnsyncedRows();

        tabela = new TabelaDao(this.syncService, 5);
        this.syncPayload.servicoTipoServicoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean servicoTipoServicoPending = tabela.hasUnsyncedRows();

        tabela = new ReceitaDAO(this.syncService);
        this.syncPayload.receitaData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean receitaPending = tabela.hasUnsyncedRows();

        tabela = new PercursoDAO(this.syncService);
        this.syncPayload.percursoData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean percursoPending = tabela.hasUnsyncedRows();

        tabela = new LembreteDAO(this.syncService);
        this.syncPayload.lembreteData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean lembretePending = tabela.hasUnsyncedRows();

        boolean checklistPending = false;
        if (this.token.usoCorporativo) {
            tabela = new ChecklistDao(this.syncService);
            this.syncPayload.checklistData = AppUtils.formatDateTime(tabela.lastChangeDate());
            checklistPending = tabela.hasUnsyncedRows();
        }

        tabela = new TabelaDao(this.syncService, 2);
        this.syncPayload.conquistaData = AppUtils.formatDateTime(tabela.lastChangeDate());
        boolean conquistaPending = tabela.hasUnsyncedRows();

        // A null response and a failed base-table download both abort the pass.
        // downloadChangedTables reads the instance pending flags that collectPendingData has just
        // set.
        WsSync response = requestSync(this.syncPayload, 1, 0);
        if (response == null || !downloadChangedTables(response))
            return false;

        progress = 50.0D;
        updateProgress(progress);

        // Each step syncs a table when the server reports changed rows or local rows are unsynced;
        // a false result from syncAll aborts the pass. Because of the && short-circuit, syncAll is
        // never called otherwise: with abastecimentoNum 0 and nothing pending, the step is skipped
        // and progress still moves from 50 to 55.
        if ((response.abastecimentoNum > 0 || abastecimentoPending) &&
                !(new TableSyncTask(this.syncService, this.token, 0)).syncAll())
            return false;
        progress = 55.0D;
        updateProgress(progress);

        if ((response.despesaNum > 0 || despesaPending) &&
                !(new TableSyncTask(this.syncService, this.token, 3)).syncAll())
            return false;
        progress = 60.0D;
        updateProgress(progress);

        if ((response.despesaTipoDespesaNum > 0 || despesaTipoDespesaPending) &&
                !(new TableSyncTask(this.syncService, this.token, 4)).syncAll())
            return false;
        progress = 65.0D;
        updateProgress(progress);

        if ((response.servicoNum > 0 || servicoPending) &&
                !(new TableSyncTask(this.syncService, this.token, 8)).syncAll())
            return false;
        progress = 70.0D;
        updateProgress(progress);

        if ((response.servicoTipoServicoNum > 0 || servicoTipoServicoPending) &&
                !(new TableSyncTask(this.syncService, this.token, 9)).syncAll())
            return false;
        progress = 75.0D;
        updateProgress(progress);

        if ((response.receitaNum > 0 || receitaPending) &&
                !(new TableSyncTask(this.syncService, this.token, 7)).syncAll())
            return false;
        progress = 80.0D;
        updateProgress(progress);

        if ((response.percursoNum > 0 || percursoPending) &&
                !(new TableSyncTask(this.syncService, this.token, 6)).syncAll())
            return false;
        progress = 85.0D;
        updateProgress(progress);

        if ((response.lembreteNum > 0 || lembretePending) &&
                !(new TableSyncTask(this.syncService, this.token, 5)).syncAll())
            return false;

        // The checklist step and the 90 percent report happen only for corporate tokens; other
        // tokens go from 85 straight to 95.
        if (this.token.usoCorporativo) {
            progress = 90.0D;
            updateProgress(progress);
            if ((response.checklistNum > 0 || checklistPending) &&
                    !(new TableSyncTask(this.syncService, this.token, 1)).syncAll())
                return false;
        }
        progress = 95.0D;
        updateProgress(progress);

        if ((response.conquistaNum > 0 || conquistaPending) &&
                !(new TableSyncTask(this.syncService, this.token, 2)).syncAll())
            return false;
        progress = 99.0D;
        updateProgress(progress);

        // TabelaDao code 4 is checked again after all table steps and pushed if rows remain. The
        // result of this push is not checked, so it cannot fail the pass.
        tabela = new TabelaDao(this.syncService, 4);

        if (tabela.hasUnsyncedRows())
            (new TableSync(this.syncService, this.token, 4)).syncAll();

        // Setting Sincronizou makes later runSyncWithRetry passes skip syncFromScratch.
        AppUtils.putPrefBoolean(this.syncService, "Sincronizou", true);

        progress = 100.0D;
        updateProgress(progress);

        return true;
    }

    /**
     * Sends a whole percent to the SyncService behind syncProgress and does nothing when
     * syncProgress is null. The int cast truncates, so 51.33 is sent as 51.
     */
    public final void updateProgress(double progress) {
        if (this.syncProgress != null) {
            // The cast throws ClassCastException if the adapter's target is not a SyncService.
            SyncService svc = (SyncService) this.syncProgress.target;
            svc.porcentagem = (int) progress;
            svc.envia();
        }
    }

    /**
     * Syncs the base tables in a fixed order, reporting 2 to 45 percent, and returns false at the
     * first failing table. Each table is synced when the response reports changed rows or its
     * pending flag is set. collectPendingData sets those flags, so it must run before this method
     * in the same pass.
     */
    public final boolean downloadChangedTables(WsSync response) {
        double progress = 2.0D;
        updateProgress(progress);

        TaskDispatcher td = new TaskDispatcher(this.syncService, this.token, null);
        // syncPlanoFromServer runs on every call, whether or not any table changed. Its result is
        // not checked, so it cannot stop the pass.
        td.syncPlanoFromServer();

        progress = 3.0D;
        updateProgress(progress);
        if (response.excluirNum > 0 || this.excluirPending) {
            if (!((new TableSync(this.syncService, this.token, 4)).syncAll()))
                return false;
        }

        // The formulario sync and the 4 percent report apply only to corporate tokens.
        if (this.token.usoCorporativo) {
            progress = 4.0D;
            updateProgress(progress);
            if (response.formularioNum > 0 || this.formularioPending) {
                if (!((new TableSync(this.syncService, this.token, 6)).syncAll()))
                    return false;
            }
        }


        progress = 5.0D;
        updateProgress(progress);
        if (response.colaboradorNum > 0 || this.colaboradorPending) {
            if (!((new TableSync(this.syncService, this.token, 1)).syncAll()))
                return false;
        }

        progress = 8.0D;
        updateProgress(progress);
        if (response.configuracaoNum > 0 || this.configuracaoPending) {
            if (!((new TableSync(this.syncService, this.token, 3)).syncAll()))
                return false;
        }

        progress = 10.0D;
        updateProgress(progress);
        if (response.combustivelNum > 0 || this.combustivelPending) {
            if (!((new TableSync(this.syncService, this.token, 2)).syncAll()))
                return false;
        }

        progress = 15.0D;
        updateProgress(progress);
        if (response.postoCombustivelNum > 0 || this.postoCombustivelPending) {
            if (!((new TableSync(this.syncService, this.token, 8)).syncAll()))
                return false;
        }

        progress = 20.0D;
        updateProgress(progress);
        if (response.localNum > 0 || this.localPending) {
            if (!((new TableSync(this.syncService, this.token, 7)).syncAll()))
                return false;
        }
        progress = 25.0D;
        updateProgress(progress);
        if (response.tipoDespesaNum > 0 || this.tipoDespesaPending) {
            if (!((new TableSync(this.syncService, this.token, 9)).syncAll()))
                return false;
        }

        progress = 30.0D;
        updateProgress(progress);
        if (response.tipoServicoNum > 0 || this.tipoServicoPending) {
            if (!((new TableSync(this.syncService, this.token, 12)).syncAll()))
                return false;
        }

        progress = 32.0D;
        updateProgress(progress);
        if (response.tipoReceitaNum > 0 || this.tipoReceitaPending) {
            if (!((new TableSync(this.syncService, this.token, 11)).syncAll()))
                return false;
        }

        progress = 34.0D;
        updateProgress(progress);
        if (response.tipoMotivoNum > 0 || this.tipoMotivoPending) {
            if (!((new TableSync(this.syncService, this.token, 10)).syncAll()))
                return false;
        }


        progress = 36.0D;
        updateProgress(progress);
        if (response.formaPagamentoNum > 0 || this.formaPagamentoPending) {
            if (!((new TableSync(this.syncService, this.token, 5)).syncAll()))
                return false;
        }

        progress = 40.0D;
        updateProgress(progress);
        if (response.arquivoNum > 0 || this.arquivoPending) {
            if (!((new TableSync(this.syncService, this.token, 0)).syncAll()))
                return false;
        }

        progress = 43.0D;
        updateProgress(progress);
        if (response.veiculoNum > 0 || this.veiculoPending) {
            if (!((new TableSync(this.syncService, this.token, 13)).syncAll()))
                return false;
        }

        progress = 45.0D;
        updateProgress(progress);
        if (response.veiculoUsuarioNum > 0 || this.veiculoUsuarioPending) {
            if (!((new TableSync(this.syncService, this.token, 14)).syncAll()))
                return false;
        }

        return true;
    }

    /**
     * Pass for tipoUsuario 3. Base tables go through a type-2 request and downloadChangedTables,
     * then each local vehicle gets its own type-3 request and table steps. Progress runs 0, then 2
     * to 45, then 50, then 40 points shared by the vehicles, then 95 and 100. It does not set
     * Sincronizou; runSyncWithRetry chooses this path only when that flag is already true.
     */
    public final boolean syncPerVehicle() {
        this.syncPayload = new WsSync();
        double progress = 0.0D;

        updateProgress(progress);

        if (!collectPendingData())
            return false;


        // Only the base-table dates gathered by collectPendingData are in this payload.
        WsSync response = requestSync(this.syncPayload, 2, 0);
        if (response == null)
            return false;

        if (!downloadChangedTables(response))
            return false;


        progress = 50.0D;
        updateProgress(progress);

        VeiculoDao veiDao = new VeiculoDao(this.syncService);
        ArrayList<VeiculoDTO> veiculos = veiDao.listAll();
        // A null vehicle list skips the loop, and the pass still completes.
        if (veiculos != null) {
            double numVeics = veiculos.size();

            // ten steps per vehicle sharing the 40% band after the base tables
            double subProgress = 0.0D;
            // With 4 vehicles, subProgress is 40 / (4 × 10) = 1.0, so each vehicle adds 10 and
            // progress ends at 90. With no vehicles it stays 0 and the loop does not run.
            if (numVeics > 0.0D)
                subProgress = 40.0D / (numVeics * 10.0D);

            for (VeiculoDTO vei : veiculos) {
                String desc = vei.getNomeExibicao();

                // The vehicle's display name goes to the SyncService before its steps begin.
                if (this.syncProgress != null) {
                    SyncService svc = (SyncService) this.syncProgress.target;
                    svc.veiculo = desc;
                    svc.envia();
                }

                // The local id selects the rows whose dates go into the payload, while idWeb is
                // the id passed to the vehicle endpoint.
                int veiId = vei.id;
                int idWeb = vei.idWeb;


                // A fresh payload per vehicle keeps one vehicle's dates out of the next request.
                // After the loop, syncPayload holds the last vehicle's payload.
                this.syncPayload = new WsSync();


                AbastecimentoDAO abastecimentoTabela = new AbastecimentoDAO(this.syncService);
                this.syncPayload.abastecimentoData = AppUtils.formatDateTime(abastecimentoTabela.lastChangeDateByVehicle(veiId));
                boolean abastecimentoPending = abastecimentoTabela.hasUnsyncedRows();

                DespesaDAO despesaTabela = new DespesaDAO(this.syncService);
                this.syncPayload.despesaData = AppUtils.formatDateTime(despesaTabela.lastChangeDateByVehicle(veiId));
                boolean despesaPending = despesaTabela.hasUnsyncedRows();

                TabelaDao tabela = new TabelaDao(this.syncService, 3);
                this.syncPayload.despesaTipoDespesaData = AppUtils.formatDateTime(tabela.lastChangeDateByVehicle(veiId));
                boolean despesaTipoDespesaPending = tabela.hasUnsyncedRows();

                ServicoDao servicoTabela = new ServicoDao(this.syncService);
                this.syncPayload.servicoData = AppUtils.formatDateTime(servicoTabela.lastChangeDateByVehicle(veiId));
                boolean servicoPending = servicoTabela.hasUnsyncedRows();

                tabela = new TabelaDao(this.syncService, 5);
                this.syncPayload.servicoTipoServicoData = AppUtils.formatDateTime(tabela.lastChangeDateByVehicle(veiId));
                boolean servicoTipoServicoPending = tabela.hasUnsyncedRows();

                ReceitaDAO receitaTabela = new ReceitaDAO(this.syncService);
                this.syncPayload.receitaData = AppUtils.formatDateTime(receitaTabela.lastChangeDateByVehicle(veiId));
                boolean receitaPending = receitaTabela.hasUnsyncedRows();

                PercursoDAO percursoTabela = new PercursoDAO(this.syncService);
                this.syncPayload.percursoData = AppUtils.formatDateTime(percursoTabela.lastChangeDateByVehicle(veiId));
                boolean percursoPending = percursoTabela.hasUnsyncedRows();

                LembreteDAO lembreteTabela = new LembreteDAO(this.syncService);
                this.syncPayload.lembreteData = AppUtils.formatDateTime(lembreteTabela.lastChangeDateByVehicle(veiId));
                boolean lembretePending = lembreteTabela.hasUnsyncedRows();

                boolean checklistPending = false;
                if (this.token.usoCorporativo) {
                    ChecklistDao checklistTabela = new ChecklistDao(this.syncService);
                    this.syncPayload.checklistData = AppUtils.formatDateTime(checklistTabela.lastChangeDateByVehicle(veiId));
                    checklistPending = checklistTabela.hasUnsyncedRows();
                }

                BaseTableDao conquistaTabela = new TabelaDao(this.syncService,2);
                this.syncPayload.conquistaData = AppUtils.formatDateTime(conquistaTabela.lastChangeDateByVehicle(veiId));
                boolean conquistaPending = conquistaTabela.hasUnsyncedRows();


                // A failed request for any vehicle aborts the whole pass, and the remaining
                // vehicles are not processed.
                WsSync syncResponse = requestSync(this.syncPayload, 3, idWeb);
                if (syncResponse == null)
                    return false;

                // The step rules match syncStandard, but TableSyncTask.syncVehicle is scoped to
                // this vehicle rather than syncAll.
                if ((syncResponse.abastecimentoNum > 0 || abastecimentoPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 0)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.despesaNum > 0 || despesaPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 3)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.despesaTipoDespesaNum > 0 || despesaTipoDespesaPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 4)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.servicoNum > 0 || servicoPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 8)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.servicoTipoServicoNum > 0 || servicoTipoServicoPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 9)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.receitaNum > 0 || receitaPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 7)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.percursoNum > 0 || percursoPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 6)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.lembreteNum > 0 || lembretePending) &&
                        !(new TableSyncTask(this.syncService, this.token, 5)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                // For non-corporate tokens the checklist sync is skipped, but progress still
                // advances, so every vehicle adds exactly ten steps.
                if (this.token.usoCorporativo && (syncResponse.checklistNum > 0 || checklistPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 1)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if ((syncResponse.conquistaNum > 0 || conquistaPending) &&
                        !(new TableSyncTask(this.syncService, this.token, 2)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);
            }
        }

        // Clears the vehicle name on the SyncService once all vehicles are done.
        if (this.syncProgress != null) {
            SyncService svc = (SyncService) this.syncProgress.target;
            svc.veiculo = null;
            svc.envia();
        }

        // 95 and 100 are reported back to back, with nothing running between them.
        progress = 95.0D;
        updateProgress(progress);

        progress = 100.0D;
        updateProgress(progress);

        return true;
    }


    /**
     * Pass used until Sincronizou is set. It makes no call to the sync endpoints and runs every
     * base-table sync and every per-vehicle table sync unconditionally, ignoring server counts and
     * pending flags. It returns false at the first failure.
     */
    public final boolean syncFromScratch() {
        BaseTableDao excluirTabela;
        double progress = 0.0D;

        updateProgress(progress);


        // Here TableSync code 3 runs first, at 0 percent, before syncPlanoFromServer.
        if (!(new TableSync(this.syncService, this.token, 3)).syncAll())
            return false;

        progress = 1.0D;
        updateProgress(progress);

        TaskDispatcher td = new TaskDispatcher(this.syncService, this.token, null);
        td.syncPlanoFromServer();

        progress = 3.0D;
        updateProgress(progress);

        // excluirSync is kept so the same instance can push TabelaDao code 4 again at the end of
        // the pass.
        TableSync excluirSync = new TableSync(this.syncService, this.token, 4);
        if (!excluirSync.syncAll())
            return false;
        // Code 1 runs right after code 4, with no progress report between them.
        if (!((new TableSync(this.syncService, this.token, 1)).syncAll())) {
            return false;
        }

        // Code 6 and the 5 percent report apply only to corporate tokens; other tokens go from 3
        // to 10.
        if (this.token.usoCorporativo) {
            progress = 5.0D;
            updateProgress(progress);
            if (!((new TableSync(this.syncService, this.token, 6)).syncAll())) {
                return false;
            }
        }

        progress = 10.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 2)).syncAll()))
            return false;

        progress = 15.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 8)).syncAll()))
            return false;

        progress = 20.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 7)).syncAll()))
            return false;

        progress = 25.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 9)).syncAll()))
            return false;

        progress = 30.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 10)).syncAll()))
            return false;

        progress = 33.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 11)).syncAll()))
            return false;

        progress = 35.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 12)).syncAll()))
            return false;

        progress = 38.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 5)).syncAll()))
            return false;

        progress = 40.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 0)).syncAll()))
            return false;

        progress = 45.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 13)).syncAll()))
            return false;

        progress = 47.0D;
        updateProgress(progress);
        if (!((new TableSync(this.syncService, this.token, 14)).syncAll()))
            return false;

        progress = 50.0D;
        updateProgress(progress);

        ArrayList<VeiculoDTO> veiculos = (new VeiculoDao(this.syncService)).listAll();
        if (veiculos != null) {
            double numVeics = veiculos.size();

            // ten steps per vehicle sharing the 40% band after the base tables
            double subProgress = 0.0D;
            // Same split as syncPerVehicle: 5 vehicles give 40 / 50 = 0.8 per step, or 8 points
            // per vehicle, ending at 90.
            if (numVeics > 0.0D)
                subProgress = 40.0D / (numVeics * 10.0D);

            for (VeiculoDTO vei : veiculos) {
                String desc = vei.getNomeExibicao();

                if (this.syncProgress != null) {
                    SyncService svc = (SyncService) this.syncProgress.target;
                    svc.veiculo = desc;
                    svc.envia();
                }

                // Every vehicle gets all its steps in the order of codes 0, 3, 4, 8, 7, 9, 6, 5,
                // 1, 2, and each step's failure aborts the pass.
                if (!(new TableSyncTask(this.syncService, this.token, 0)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 3)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 4)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 8)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 7)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 9)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 6)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 5)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                // Code 1 is skipped for non-corporate tokens, but its progress step is still
                // added.
                if (this.token.usoCorporativo &&
                        !(new TableSyncTask(this.syncService, this.token, 1)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);

                if (!(new TableSyncTask(this.syncService, this.token, 2)).syncVehicle(vei))
                    return false;
                progress += subProgress;
                updateProgress(progress);
            }
        }


        if (this.syncProgress != null) {
            SyncService svc = (SyncService) this.syncProgress.target;
            svc.veiculo = null;
            svc.envia();
        }
        progress = 95.0D;
        updateProgress(progress);

        // Any rows left in TabelaDao code 4 are pushed through the same excluirSync. Its result is
        // ignored, so the pass still succeeds.
        excluirTabela = new TabelaDao(this.syncService, 4);
        if (excluirTabela.hasUnsyncedRows())
            excluirSync.syncAll();

        // Once this is set, later passes take syncStandard or syncPerVehicle instead of this
        // method.
        AppUtils.putPrefBoolean(this.syncService, "Sincronizou", true);

        progress = 100.0D;
        updateProgress(progress);

        return true;
    }
}
