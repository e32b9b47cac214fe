/*
 * Carries the settings of one screen: the screen id, a title resource, a style and the Parametros
 * for the screen's fragment. create builds one with parameters, and createFragment turns a screen
 * id into a new fragment for that screen. The screen id is the one value both use: the same number
 * that a ToolbarConfig holds is the key that createFragment switches on. Ids that createFragment
 * does not list give null rather than an error.
 */
package app.billing;

import androidx.fragment.app.Fragment;

import app.screens.AbastecimentoListFragment;
import app.screens.ChecklistDetailFragment;
import app.screens.ColaboradorListFragment;
import app.screens.CombustivelListFragment;
import app.screens.ConfiguracoesFragment;
import app.screens.ConquistaFragment;
import app.screens.ContactFragment;
import app.screens.ExpenseDetailFragment;
import app.screens.ExpenseListFragment;
import app.screens.ExpenseTypeChartFragment;
import app.screens.ExpenseTypeListFragment;
import app.screens.FlexCalculatorFragment;
import app.screens.FormDetailFragment;
import app.screens.FormListFragment;
import app.screens.FuelStationListFragment;
import app.screens.FuelingDetailFragment;
import app.screens.GasStationDetailFragment;
import app.screens.HistoricoFragment;
import app.screens.ListagemLembreteFragment;
import app.screens.ListagemLocalFragment;
import app.screens.MoreOptionsFragment;
import app.screens.PaymentMethodDetailFragment;
import app.screens.PaymentMethodListFragment;
import app.screens.PercursoListFragment;
import app.screens.PlaceListFragment;
import app.screens.ReasonTypeChartFragment;
import app.screens.ReceitaViewFragment;
import app.screens.ReportFragment;
import app.screens.RevenueListFragment;
import app.screens.RevenueTypeChartFragment;
import app.screens.RouteDetailFragment;
import app.screens.ServiceListFragment;
import app.screens.ServicoViewFragment;
import app.screens.SobreFragment;
import app.screens.StorageFragment;
import app.screens.TipoMotivoListFragment;
import app.screens.TipoReceitaListFragment;
import app.screens.TipoServicoListFragment;
import app.screens.VehicleListFragment;
import app.screens.VehicleUserListFragment;
import app.screens.VisualizarColaboradorFragment;
import app.screens.VisualizarCombustivelFragment;
import app.screens.VisualizarLocalFragment;
import app.screens.VisualizarTipoServicoFragment;
import app.screens.VisualizarVeiculoFragment;
import app.screens.VisualizarVeiculoUsuarioFragment;

import br.com.ixdavel.ctncar.inc.Parametros;

import chart.AverageConsumptionChart;
import chart.ComparisonChart;
import chart.DistancePerFillChart;
import chart.ExpenseIncomeBarChart;
import chart.ExpensePieChart;
import chart.ExpenseTypeMonthlyChart;
import chart.FuelAverageChart;
import chart.FuelMonthlyCostChart;
import chart.FuelPieChart;
import chart.FuelPriceChart;
import chart.FuelPriceChartFragment;
import chart.FuelPriceLineChart;
import chart.FuelStationChart;
import chart.FuelVolumePieChart;
import chart.GasStationAverageChart;
import chart.MonthlyExpenseBarChart;
import chart.MonthlyExpenseBarFragment;
import chart.MonthlyExpenseChart;
import chart.MonthlyExpenseChart2;
import chart.MonthlyExpensesChart;
import chart.MonthlyFuelChart;
import chart.MonthlyRevenueBarFragment;
import chart.MotiveTypeAverageChart;
import chart.OdometerChart;
import chart.ReasonMonthlyChart;
import chart.RevenuePieFragment;
import chart.RevenueTypeMonthlyChart;
import chart.ServiceExpensesChart;
import chart.ServicePieFragment;
import chart.ServiceTypeMonthlyChart;
import chart.StationPieChartFragment;

/**
 * Describes the screen a BaseFilterActivity shows: the screen id ("tela"), the title resource
 * chosen in BaseFilterActivity.postInit, a style and the parameters handed to the screen's
 * fragment.
 */
public final class ToolbarConfig {
    /**
     * Key passed to createFragment; it is mutable, so a config can be pointed at another screen
     * after it is built.
     */
    public int screenId;
    /**
     * Stays 0 until a title resource is assigned, since neither constructor nor create sets it.
     */
    public int titleResId = 0;
    /**
     * Left at 0 by both the constructor and create; it changes only when assigned directly.
     */
    public int style = 0;
    /**
     * Null when the config is built with the plain constructor; create stores whatever Parametros
     * it is given, null included.
     */
    public Parametros extras;

    /**
     * Only the id is set here, so extras stays null unless assigned afterwards.
     */
    public ToolbarConfig(int screenId) {
        this.screenId = screenId;
    }

    /**
     * Shortcut for the constructor followed by an assignment to extras, so the id and parameters
     * travel together in one object.
     */
    public static ToolbarConfig create(int screenId, Parametros parametros) {
        ToolbarConfig config = new ToolbarConfig(screenId);
        config.extras = parametros;
        return config;
    }

    /**
     * The fragment that shows the given screen id, or null for ids with no screen of their own.
     * List screens are the odd/first id of each pair and their detail screens the next one; ids
     * 120 to 150 are the charts opened from the detail and report screens.
     */
    public static Fragment createFragment(int screenId) {
        // Each call builds a new fragment, with no caching, so two calls with the same id give two
        // separate instances; any arguments have to be attached by the caller.
        switch (screenId) {
            // Id 1 is a screen of its own with no detail id after it; the vehicle pair starts at
            // 2.
            case 1: return new HistoricoFragment();
            case 2: return new VehicleListFragment();
            case 3: return new VisualizarVeiculoFragment();
            case 5: return new AbastecimentoListFragment();
            case 6: return new FuelingDetailFragment();
            case 8: return new CombustivelListFragment();
            case 9: return new VisualizarCombustivelFragment();
            case 11: return new ExpenseListFragment();
            case 12: return new ExpenseDetailFragment();
            // The reminder list at 14 has no detail case, so 15 and 16 fall through to null, as do
            // 4, 7, 10 and 13 between the earlier pairs.
            case 14: return new ListagemLembreteFragment();
            case 17: return new FuelStationListFragment();
            case 18: return new GasStationDetailFragment();
            case 20: return new ServiceListFragment();
            case 21: return new ServicoViewFragment();
            // Each id in the 23 to 40 run pairs a list with the screen on the next id, skipping
            // 25, 28, 31 and 34, which return null.
            case 23: return new ExpenseTypeListFragment();
            case 24: return new ExpenseTypeChartFragment();
            case 26: return new TipoMotivoListFragment();
            case 27: return new ReasonTypeChartFragment();
            case 29: return new TipoServicoListFragment();
            case 30: return new VisualizarTipoServicoFragment();
            case 32: return new PercursoListFragment();
            case 33: return new RouteDetailFragment();
            case 35: return new ListagemLocalFragment();
            case 36: return new VisualizarLocalFragment();
            case 37: return new RevenueListFragment();
            case 38: return new ReceitaViewFragment();
            case 39: return new TipoReceitaListFragment();
            case 40: return new RevenueTypeChartFragment();
            // From 37 up to 48 the ids run without gaps: 41 gives the collaborator list and 42 its
            // view.
            case 41: return new ColaboradorListFragment();
            case 42: return new VisualizarColaboradorFragment();
            case 43: return new VehicleUserListFragment();
            case 44: return new VisualizarVeiculoUsuarioFragment();
            case 45: return new PaymentMethodListFragment();
            case 46: return new PaymentMethodDetailFragment();
            case 47: return new FormListFragment();
            case 48: return new FormDetailFragment();
            // Id 50 stands alone: 49 is not listed, so createFragment(49) returns null.
            case 50: return new ChecklistDetailFragment();
            // Every id from 120 through 150 has a case, so any id in that range gives a chart
            // fragment; ids 51 to 119 and 151 to 199 return null.
            case 120: return new FuelStationChart();
            case 121: return new MonthlyExpenseChart();
            case 122: return new FuelPriceChart();
            case 123: return new FuelVolumePieChart();
            case 124: return new FuelMonthlyCostChart();
            case 125: return new FuelPriceLineChart();
            case 126: return new ExpenseTypeMonthlyChart();
            case 127: return new ReasonMonthlyChart();
            case 128: return new ServiceTypeMonthlyChart();
            case 129: return new ComparisonChart();
            case 130: return new MonthlyExpensesChart();
            case 131: return new OdometerChart();
            case 132: return new FuelPieChart();
            case 133: return new DistancePerFillChart();
            case 134: return new FuelPriceChartFragment();
            case 135: return new StationPieChartFragment();
            case 136: return new MonthlyFuelChart();
            case 137: return new AverageConsumptionChart();
            case 138: return new FuelAverageChart();
            case 139: return new GasStationAverageChart();
            case 140: return new MotiveTypeAverageChart();
            case 141: return new MonthlyExpenseChart2();
            case 142: return new ExpensePieChart();
            case 143: return new ServiceExpensesChart();
            case 144: return new ServicePieFragment();
            case 145: return new MonthlyRevenueBarFragment();
            case 146: return new RevenuePieFragment();
            case 147: return new MonthlyExpenseBarFragment();
            case 148: return new RevenueTypeMonthlyChart();
            case 149: return new ExpenseIncomeBarChart();
            case 150: return new MonthlyExpenseBarChart();
            // Single screens from 200 to 210; 205 and 206 have no case and give null, as does any
            // id above 210.
            case 200: return new FlexCalculatorFragment();
            case 201: return new ReportFragment();
            case 202: return new ConquistaFragment();
            case 203: return new ContactFragment();
            case 204: return new SobreFragment();
            case 207: return new ConfiguracoesFragment();
            case 208: return new PlaceListFragment();
            case 209: return new StorageFragment();
            case 210: return new MoreOptionsFragment();
            // Callers must check for null before adding the fragment, since unknown ids, negative
            // ids and 0 all land here.
            default: return null;
        }
    }
}
