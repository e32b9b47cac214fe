package sync;

import android.content.Context;
import android.content.Intent;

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
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDao;
import br.com.ixdavel.ctncar.ws.services.SyncSendService;
import br.com.ixdavel.ctncar.ws.services.SyncService;

/**
 * Sync entry point of the background jobs (NotificacaoJob, NotificacaoWorker): tells whether any
 * table holds records not yet sent, and starts the service that sends them (SyncSendService) or
 * the full sync (SyncService); both run app.sync.SyncManager. automatico marks a sync the job
 * started on its own rather than to send pending data.
 */
public final class SyncManager {
    public final Context context;
    public boolean automatico;

    public SyncManager(Context context, boolean automatico) {
        this.context = context;
        this.automatico = automatico;
    }

    /**
     * The same tables app.sync.SyncManager sends, in the same order; the first one with unsent
     * records answers true.
     */
    public final boolean possuiPendencias() {
        Context c = this.context;
        BaseTableDao[] tabelas = new BaseTableDao[] {
                new TabelaDao(c, 4), new TabelaDao(c, 1), new FormularioDao(c), new CombustivelDao(c),
                new PostoCombustivelDAO(c), new LocalDAO(c), new TipoDespesaDao(c), new TipoServicoDAO(c),
                new TipoReceitaDAO(c), new TipoMotivoDAO(c), new FormaPagamentoDAO(c), new TabelaDao(c, 0),
                new ColaboradorDao(c), new VeiculoDao(c), new VeiculoUsuarioDao(c), new AbastecimentoDAO(c),
                new DespesaDAO(c), new TabelaDao(c, 3), new ServicoDao(c), new TabelaDao(c, 5),
                new ReceitaDAO(c), new PercursoDAO(c), new LembreteDAO(c), new ChecklistDao(c),
                new TabelaDao(c, 2)
        };
        for (BaseTableDao tabela : tabelas) {
            if (tabela.hasUnsyncedRows()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the pending records in the background through SyncSendService, which reports nothing.
     */
    public final void enviarPendencias() {
        this.context.startService(new Intent(this.context, SyncSendService.class));
    }

    /**
     * Runs a full sync through SyncService, which broadcasts its progress to any open screen.
     */
    public final void sincronizar() {
        this.context.startService(new Intent(this.context, SyncService.class));
    }
}
