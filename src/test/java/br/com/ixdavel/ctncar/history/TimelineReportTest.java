package br.com.ixdavel.ctncar.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.HistoricoFragment;
import app.screens.ReportFragment;
import app.screens.VehicleGeneralReportFragment;
import app.screens.VehicleRevenueReportFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.RelatorioFiltroActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** The loaders run on their own threads: idle the main looper until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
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
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void timelineShowsRecordsUnderMonthHeadersAndTappingARowOpensItsDetail() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        InicioActivity home = home(ctx);
        HistoricoFragment history = HistoryTest.find(home, HistoricoFragment.class);
        waitFor(() -> history.adapter.getItemCount() >= 7);
        List<Integer> types = HistoryTest.types(history);
        // newest first: February header, revenue, expense; January header, two fill-ups
        assertEquals(Arrays.asList(3, 7, 5, 3, 4, 4), types.subList(1, 7));

        layout(history.recyclerView);
        int row = types.indexOf(5);
        history.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        layout(history.recyclerView);
        history.recyclerView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.BTN_Visualizar).performClick();
        idle();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VisualizarDefaultActivity.class.getName(), detail.getComponent().getClassName());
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
        february.dataFinal = new GregorianCalendar(2024, 1, 29).getTime();
        february.setPeriodo(6);
        RelatorioFiltroActivity filter = Robolectric.buildActivity(RelatorioFiltroActivity.class,
                new Intent(ctx, RelatorioFiltroActivity.class).putExtra("FiltroRelatorioDTO", february)).setup().get();
        filter.aplicarButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        report.onActivityResult(1, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // only the February expense and revenue are counted
        waitFor(() -> report.reportData != null && report.reportData.contador == 2);

        VehicleGeneralReportFragment general = null;
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            if (f instanceof VehicleGeneralReportFragment) general = (VehicleGeneralReportFragment) f;
        }
        assertEquals(AppUtils.formatCurrency(50.0, ctx), general.total.getText().toString());
        assertEquals(AppUtils.formatCurrency(80.0, ctx), general.revenueTotal.getText().toString());
        assertEquals(AppUtils.formatCurrency(30.0, ctx), general.balanceTotal.getText().toString());
        // 11 days (5th to 15th) and 100 distance units (odometer 1400 to 1500)
        assertEquals(AppUtils.formatCurrency(50.0 / 11, ctx), general.costPerDay.getText().toString());
        assertEquals(AppUtils.formatCurrency(0.5, ctx), general.costPerDistance.getText().toString());

        report.viewPager.setCurrentItem(3);
        idle();
        VehicleRevenueReportFragment revenue = null;
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            if (f instanceof VehicleRevenueReportFragment) revenue = (VehicleRevenueReportFragment) f;
        }
        assertEquals(AppUtils.formatCurrency(80.0, ctx), revenue.total.getText().toString());
        assertEquals(AppUtils.formatCurrency(80.0 / 11, ctx), revenue.costPerDay.getText().toString());
        assertEquals(AppUtils.formatCurrency(0.8, ctx), revenue.costPerDistance.getText().toString());
    }
}
