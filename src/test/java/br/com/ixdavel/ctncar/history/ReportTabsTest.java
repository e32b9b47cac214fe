/*
 * Checks the totals and the per-day and per-distance costs on the fuel, expense and service tabs
 * of the vehicle report. It adds a fuel and a service of 60 to HistoryTest's records, so the whole
 * history runs to 25 February and odometer 1600. The home screen opens the report tab, and the
 * test waits until the report data has loaded. tab() then selects each pager page and picks out
 * its child fragment. Every expected string goes through the app's own currency formatting.
 */
package br.com.ixdavel.ctncar.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.listing.StatsHolder;
import app.screens.GraficoVeiculoServicoFragment;
import app.screens.RelatorioVeiculoDespesaFragment;
import app.screens.ReportFragment;
import app.screens.VehicleSupplyChartFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fuel, expense and service tabs of the report, over records saved through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabsTest {

    @Before
    public void runTasksInline() {
        // Reuses TimelineReportTest's setup so that AsyncTask work runs inline here too.
        new TimelineReportTest().runTasksInline();
    }

    static <T> T tab(ReportFragment report, int position, Class<T> type) {
        // Selecting the page and idling lets the pager create that page's fragment before it is
        // searched for; null comes back if none matches.
        report.viewPager.setCurrentItem(position);
        TimelineReportTest.idle();
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static String money(double value) {
        // Expected values go through the same formatter the screens use, so rounding and currency
        // symbol match.
        return AppUtils.formatCurrency(value, RuntimeEnvironment.getApplication());
    }

    @Test
    public void fuelExpenseAndServiceTabsShowTheirTotalsPerDayAndPerDistance() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        int vehicle = HistoryTest.saveRecords(ctx);
        CombustivelDTO fuelKind = new CombustivelDTO(ctx); // the fill-ups' fuel 1
        fuelKind.name = "Gasolina";
        // Without this row the fill-ups' fuel id 1 would have no fuel to name.
        new CombustivelDao(ctx).insertLocal(fuelKind);
        TipoServicoDTO serviceType = new TipoServicoDTO(ctx);
        serviceType.nome = "Revisao";
        new TipoServicoDAO(ctx).insertLocal(serviceType);
        ServicoDTO service = new ServicoDTO(ctx);
        service.idVeiculo = vehicle; service.odometro = 1600;
        service.data = new GregorianCalendar(2024, 1, 25, 9, 0).getTime();
        ServicoDao services = new ServicoDao(ctx);
        services.insertLocal(service);
        ServicoTipoServicoDTO item = new ServicoTipoServicoDTO(ctx);
        // The service's value of 60 is stored as an item that links the service to the first
        // service type.
        item.idServico = services.size; item.idTipoServico = 1; item.valor = 60;
        new TabelaDao(ctx, 5).insertLocal(item);

        InicioActivity home = Robolectric.buildActivity(InicioActivity.class).setup().get();
        TimelineReportTest.idle();
        home.bottomNavigation.setSelectedItemId(R.id.relatorio);
        TimelineReportTest.idle();
        ReportFragment report = HistoryTest.find(home, ReportFragment.class);
        TimelineReportTest.waitFor(() -> report.reportData != null);
        // whole history: 10 Jan to 25 Feb is 47 days, odometer 1000 to 1600 is 600 units

        VehicleSupplyChartFragment fuel = tab(report, 1, VehicleSupplyChartFragment.class);
        // The totals row exists as a view holder only once the list has been laid out.
        TimelineReportTest.layout(fuel.itemsRecyclerView);
        StatsHolder totals = (StatsHolder) fuel.itemsRecyclerView.findViewHolderForAdapterPosition(0);
        // fill-ups alone: 10 to 20 Jan is 11 days, odometer 1000 to 1300
        assertEquals(money(200), totals.totalView.getText().toString());
        // 200 over 11 days is about 18.18 per day, and 200 over 300 units is about 0.67 per unit.
        assertEquals(money(200.0 / 11), totals.dailyView.getText().toString());
        assertEquals(money(200.0 / 300), totals.distanceView.getText().toString());

        RelatorioVeiculoDespesaFragment expense = tab(report, 2, RelatorioVeiculoDespesaFragment.class);
        assertEquals(money(50), expense.tvTotal.getText().toString());
        // The 47 days count both ends: 22 January days from the 10th plus 25 February days; 50
        // over 47 is about 1.06 per day and 50 over 600 is about 0.083 per unit.
        assertEquals(money(50.0 / 47), expense.tvCustoDia.getText().toString());
        assertEquals(money(50.0 / 600), expense.tvCustoDistancia.getText().toString());

        GraficoVeiculoServicoFragment services2 = tab(report, 4, GraficoVeiculoServicoFragment.class);
        assertEquals(money(60), services2.textoTotal.getText().toString());
        assertEquals(money(60.0 / 47), services2.textoCustoDia.getText().toString());
        // 60 over 600 units gives exactly 0.1 per unit.
        assertEquals(money(0.1), services2.textoCustoDistancia.getText().toString());
    }
}
