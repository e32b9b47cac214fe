/*
 * Builds a fixed set of vehicle records through the DAOs and offers helpers that other history and
 * report tests reuse. saveRecords returns the id of the new vehicle. It also stores that id as the
 * selected vehicle, so screens opened afterwards show these records. find and types read state out
 * of the home screen's fragments and the history adapter. The one test here checks that the
 * history filter screen keeps its filter through recreation and that clearing it returns a reset
 * filter.
 */
package br.com.ixdavel.ctncar.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.screens.HistoricoFragment;
import app.screens.ReportFragment;
import app.screens.VehicleGeneralReportFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.HistoricoFiltroActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** History timeline, its filter screen and the general report, over records saved through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Saves a vehicle with two fill-ups (January), a toll expense of 50 and a freight revenue of 80 (February). */
    public static int saveRecords(Context ctx) {
        VeiculoDTO v = new VeiculoDTO(ctx);
        v.nome = "Carro"; v.ativo = true; v.unidadeDistancia = 1; v.idMarca = 1; v.idTipoVeiculo = 1;
        VeiculoDao veiculoDao = new VeiculoDao(ctx);
        veiculoDao.insertLocal(v);
        // The DAO's size after the insert is taken as the new vehicle's id, and the same pattern
        // supplies the expense and type ids below.
        int id = veiculoDao.size;
        AppUtils.putPrefInt(ctx, id, "VeiculoSelecionado");
        // Logged in: the home screen starts the sync service instead of the billing stand-in.
        AppUtils.putPrefBoolean(ctx, "FezLogin", true);
        for (int i = 0; i < 2; i++) {
            AbastecimentoDTO a = new AbastecimentoDTO(ctx);
            // Odometers are 1000 and 1300, so the two fill-ups are 300 distance units apart, and
            // both are full-tank.
            a.idVeiculo = id; a.idCombustivel = 1; a.odometro = 1000 + 300 * i; a.tanqueCheio = true;
            // GregorianCalendar months start at 0, so this gives 10 and 20 January, both at 09:00.
            a.data = new GregorianCalendar(2024, 0, 10 + 10 * i, 9, 0).getTime();
            // Each fill-up costs 100, so the fill-ups total 200.
            a.preco = 5; a.volume = 20; a.valorTotal = 100;
            new AbastecimentoDAO(ctx).insertLocal(a);
        }
        TipoDespesaDTO expenseType = new TipoDespesaDTO(ctx);
        expenseType.nome = "Pedagio";
        TipoDespesaDao expenseTypes = new TipoDespesaDao(ctx);
        expenseTypes.insertLocal(expenseType);
        TipoReceitaDTO revenueType = new TipoReceitaDTO(ctx);
        revenueType.nome = "Frete";
        TipoReceitaDAO revenueTypes = new TipoReceitaDAO(ctx);
        revenueTypes.insertLocal(revenueType);
        DespesaDTO d = new DespesaDTO(ctx);
        // Month 1 is February, so the expense falls on 5 February at odometer 1400.
        d.idVeiculo = id; d.odometro = 1400; d.data = new GregorianCalendar(2024, 1, 5, 9, 0).getTime();
        DespesaDAO despesaDao = new DespesaDAO(ctx);
        despesaDao.insertLocal(d);
        DespesaTipoDespesaDTO item = new DespesaTipoDespesaDTO(ctx);
        item.idDespesa = despesaDao.size; item.idTipoDespesa = expenseTypes.size; item.valor = 50;
        // The expense holds no amount itself; its value of 50 is stored as an item that links the
        // expense to the toll type.
        new TabelaDao(ctx, 3).insertLocal(item);
        ReceitaDTO r = new ReceitaDTO(ctx);
        // Revenue of 80 at odometer 1500 on 15 February, under the freight type just inserted.
        r.idVeiculo = id; r.idTipoReceita = revenueTypes.size; r.odometro = 1500; r.valor = 80;
        r.data = new GregorianCalendar(2024, 1, 15, 9, 0).getTime();
        new ReceitaDAO(ctx).insertLocal(r);
        return id;
    }

    /**
     * Returns the first fragment of the requested class among the activity's fragments, or null if
     * none is attached.
     */
    static <T> T find(InicioActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static List<Integer> types(HistoricoFragment history) {
        List<Integer> types = new ArrayList<>();
        // Keeps the adapter's order; every item is expected to be a CategoryRecord, or the cast
        // throws.
        for (Object o : history.adapter.items) types.add(((CategoryRecord) o).type);
        return types;
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void filterScreenKeepsTheFilterOnRecreationAndClearingReturnsIt() {
        FiltroHistoricoDTO filter = new FiltroHistoricoDTO();
        // Fill-ups are turned off so the test can see whether the filter survives recreation.
        filter.mostrarAbastecimentos = false;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HistoricoFiltroActivity.class)
                .putExtra("filtro", filter).putExtra("id_veiculo", 7);
        ActivityController<HistoricoFiltroActivity> controller =
                Robolectric.buildActivity(HistoricoFiltroActivity.class, start).setup();
        // Recreating the activity checks that the filter and vehicle id are restored, not merely
        // read once from the start intent.
        controller.recreate();
        HistoricoFiltroActivity screen = controller.get();
        assertFalse(screen.filtro.mostrarAbastecimentos);
        assertEquals(7, screen.idVeiculo);

        shadowOf(screen).clickMenuItem(R.id.action_limpar_filtro);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        FiltroHistoricoDTO cleared = shadowOf(screen).getResultIntent().getParcelableExtra("filtro");
        // Clearing returns a fresh filter in which fill-ups are shown again, and then closes the
        // screen.
        assertTrue(cleared.mostrarAbastecimentos);
        assertTrue(screen.isFinishing());
    }
}
