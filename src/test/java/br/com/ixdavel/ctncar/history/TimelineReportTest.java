/*
 * Exercises the home screen's history timeline and the vehicle report over the records from
 * HistoryTest.saveRecords. The helpers shared with the other report tests live here: an inline
 * AsyncTask executor, a fixed idle of the main looper, a polling wait for loaders that run on
 * their own threads, and a fixed-size layout that makes RecyclerView rows exist. Timeline rows are
 * expanded with expand(), after which their buttons start the detail or edit screens, checked
 * through the started intents. The report filter is applied by feeding the filter screen's result
 * straight into the report fragment.
 */
package br.com.ixdavel.ctncar.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.HistoricoFragment;
import app.screens.ReportFragment;
import app.screens.VehicleGeneralReportFragment;
import app.screens.VehicleRevenueReportFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.RelatorioFiltroActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.finance.Screens;

import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The home's history timeline and the general report over records saved through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class TimelineReportTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        // Advances the main looper's clock by two seconds and runs every task due in that time,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** The loaders run on their own threads: idle the main looper until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Tries up to 100 times, sleeping 50 ms each time so the loader threads can progress; the
        // final assertion fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static InicioActivity home(Context ctx) {
        HistoryTest.saveRecords(ctx);
        InicioActivity home = Robolectric.buildActivity(InicioActivity.class).setup().get();
        idle();
        return home;
    }

    static void layout(RecyclerView list) {
        // Measures and lays out at 1080 by 4000 pixels so that the rows under test get bound view
        // holders.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void timelineShowsRecordsUnderMonthHeadersAndTappingARowOpensItsDetail() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        InicioActivity home = home(ctx);
        HistoricoFragment history = HistoryTest.find(home, HistoricoFragment.class);
        // Seven items cover the first item plus two month headers, the revenue, the expense and
        // the two fill-ups.
        waitFor(() -> history.adapter.getItemCount() >= 7);
        List<Integer> types = HistoryTest.types(history);
        // newest first: February header, revenue, expense; January header, two fill-ups
        assertEquals(Arrays.asList(3, 7, 5, 3, 4, 4), types.subList(1, 7));

        expand(history, types.indexOf(5)).findViewById(R.id.BTN_Visualizar).performClick();
        idle();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VisualizarDefaultActivity.class.getName(), detail.getComponent().getClassName());
        // The only expense saved has id 1, so the detail is opened for id 1 with screen code 12.
        assertEquals(12, detail.getIntExtra("tela", 0));
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void reportFilterPeriodLimitsTheGeneralReportTotals() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        InicioActivity home = home(ctx);
        home.bottomNavigation.setSelectedItemId(R.id.relatorio);
        idle();
        ReportFragment report = HistoryTest.find(home, ReportFragment.class);

        FiltroRelatorioDTO february = new FiltroRelatorioDTO();
        february.dataInicial = new GregorianCalendar(2024, 1, 1).getTime();
        // 2024 is a leap year, so 29 February closes the month.
        february.dataFinal = new GregorianCalendar(2024, 1, 29).getTime();
        february.setPeriodo(6);
        RelatorioFiltroActivity filter = Robolectric.buildActivity(RelatorioFiltroActivity.class,
                new Intent(ctx, RelatorioFiltroActivity.class).putExtra("FiltroRelatorioDTO", february)).setup().get();
        filter.aplicarButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The filter screen was not started by the report, so its result is passed to the report
        // fragment by hand, under request code 1.
        report.onActivityResult(1, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // only the February expense and revenue are counted
        waitFor(() -> report.reportData != null && report.reportData.contador == 2);

        VehicleGeneralReportFragment general = null;
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            if (f instanceof VehicleGeneralReportFragment) general = (VehicleGeneralReportFragment) f;
        }
        assertEquals(AppUtils.formatCurrency(50.0, ctx), general.total.getText().toString());
        assertEquals(AppUtils.formatCurrency(80.0, ctx), general.revenueTotal.getText().toString());
        // The balance is revenue minus cost: 80 minus 50 gives 30.
        assertEquals(AppUtils.formatCurrency(30.0, ctx), general.balanceTotal.getText().toString());
        // 11 days (5th to 15th) and 100 distance units (odometer 1400 to 1500)
        assertEquals(AppUtils.formatCurrency(50.0 / 11, ctx), general.costPerDay.getText().toString());
        // 50 over the 100 units between odometer 1400 and 1500 gives 0.5.
        assertEquals(AppUtils.formatCurrency(0.5, ctx), general.costPerDistance.getText().toString());

        // Page 3 of the report pager holds the revenue tab.
        report.viewPager.setCurrentItem(3);
        idle();
        VehicleRevenueReportFragment revenue = null;
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            if (f instanceof VehicleRevenueReportFragment) revenue = (VehicleRevenueReportFragment) f;
        }
        assertEquals(AppUtils.formatCurrency(80.0, ctx), revenue.total.getText().toString());
        assertEquals(AppUtils.formatCurrency(80.0 / 11, ctx), revenue.costPerDay.getText().toString());
        // 80 over 11 days, and 80 over 100 units gives 0.8.
        assertEquals(AppUtils.formatCurrency(0.8, ctx), revenue.costPerDistance.getText().toString());
    }

    @Test
    public void expandedFillUpShowsItsFuelAndConsumptionAndAnExpenseItsSecondType() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        HistoryTest.saveRecords(ctx);
        new CombustivelDao(ctx).insertDefaults(1); // the fill-ups' fuel 1
        TipoDespesaDTO wash = new TipoDespesaDTO(ctx);
        wash.nome = "Lavagem";
        TipoDespesaDao expenseTypes = new TipoDespesaDao(ctx);
        expenseTypes.insertLocal(wash);
        DespesaTipoDespesaDTO second = new DespesaTipoDespesaDTO(ctx);
        // Expense 1 is the only expense, so it now has two items: the toll of 50 and this wash of
        // 30.
        second.idDespesa = 1; second.idTipoDespesa = expenseTypes.size; second.valor = 30;
        new TabelaDao(ctx, 3).insertLocal(second);
        InicioActivity home = Robolectric.buildActivity(InicioActivity.class).setup().get();
        idle();
        HistoricoFragment history = HistoryTest.find(home, HistoricoFragment.class);
        waitFor(() -> history.adapter.getItemCount() >= 7);
        List<Integer> types = HistoryTest.types(history);

        // the older fill-up (1000 km) opens the full-tank cycle that the one at 1300 km closes
        View fillUp = expand(history, types.lastIndexOf(4));
        String fuel = ((TextView) fillUp.findViewById(R.id.TV_TipoCombustivel)).getText().toString();
        assertTrue(fuel, fuel.startsWith(((CombustivelDTO) new CombustivelDao(ctx).findByPrimaryKey(1)).name));
        String consumption = ((TextView) fillUp.findViewById(R.id.TV_Media)).getText().toString();
        // 300 units driven on 20 units of fuel gives 15.
        assertTrue(consumption, consumption.startsWith("15 ")); // 300 distance units on 20 volume units
        fillUp.findViewById(R.id.BTN_Visualizar).performClick();
        idle();
        Intent view = shadowOf(home).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(VisualizarDefaultActivity.class, view).setup().get();
        idle();
        // The detail's item list is laid out so that its rows are in the view tree before its
        // texts are collected.
        layout(detail.findViewById(R.id.rv_itens));
        assertTrue(consumption, Screens.texts(detail.getWindow().getDecorView()).contains(consumption));
        // The edit button of a fill-up starts the fill-up form.
        fillUp.findViewById(R.id.BTN_Editar).performClick();
        assertEquals(CadastroAbastecimentoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View expense = expand(history, types.indexOf(5));
        assertTrue(Screens.texts(expense).contains("Pedagio|"));
        // Both types of the expense appear in its expanded row.
        assertTrue(Screens.texts(expense).contains("Lavagem|"));
        expense.findViewById(R.id.BTN_Editar).performClick();
        assertEquals(CadastroDespesaActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    static View expand(HistoricoFragment history, int row) {
        // Lays out first so the holder exists, clicks it to expand, idles, then lays out again
        // because the row has changed height.
        layout(history.recyclerView);
        history.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        layout(history.recyclerView);
        // Looks the holder up again after the second layout, since the holder bound before the
        // click may have been replaced.
        return history.recyclerView.findViewHolderForAdapterPosition(row).itemView;
    }
}
