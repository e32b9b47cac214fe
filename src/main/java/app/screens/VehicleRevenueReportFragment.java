/*
 * Shows the revenue report of a vehicle, using the same setup, filter-date and chart-spinner
 * pattern as the general report. Its figures come from the summary's expenseCosts and the
 * summary's revenue averages. loadData returns without touching the views while reportSummary is
 * null. The spinner is enabled only when expenseCosts has records.
 */
package app.screens;

import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.listing.SpinnerSelectionListener;
import app.util2.MiscUtils;
import app.util3.AdManager;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.EstatisticaBase;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.VehicleCostSummary;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public class VehicleRevenueReportFragment extends AbstractChartFragment {
    public VehicleCostSummary reportSummary;
    public RobotoTextView groupTitle, total, costPerDay, costPerDistanceTitle, costPerDistance;
	public final SpinnerSelectionListener chartSelectionListener = new SpinnerSelectionListener(this, 3);
	public Spinner chartSpinner;

    @Override
    public final void setup() {
        chartActivityClass = GraficoDefaultActivity.class;
        layoutId = R.layout.relatorio_veiculo_receita;
        screenName = "Relatorio Veiculo Receita";
    }

    @Override
    public final void initViews() {
        groupTitle = rootView.findViewById(R.id.TV_TituloGrupo);
        total = rootView.findViewById(R.id.TV_Total);
        costPerDay = rootView.findViewById(R.id.TV_CustoDia);
        costPerDistance = rootView.findViewById(R.id.TV_CustoDistancia);
        costPerDistanceTitle = rootView.findViewById(R.id.TV_TituloCustoDistancia);
		
		chartSpinner = rootView.findViewById(R.id.SP_Graficos);
		ArrayAdapter<String> chartAdapter = new ArrayAdapter<>(activity, R.layout.spinner_selected);
		chartAdapter.setDropDownViewResource(R.layout.spinner_item);
		// Position 0 is the select prompt; 1 is the monthly revenue chart and 2 the revenue chart.
		chartAdapter.add(activity.getString(R.string.selecione));
		chartAdapter.add(activity.getString(R.string.grafico_receitas_mensais));
		chartAdapter.add(activity.getString(R.string.grafico_receitas));
		chartSpinner.setAdapter(chartAdapter);
		chartSpinner.setOnItemSelectedListener(chartSelectionListener);
		
		FrameLayout adFrame = rootView.findViewById(R.id.fl_admob);
		AdManager.loadBanner(activity, 4, adFrame);
    }

    @Override
    public final void loadData() {
        if(reportSummary == null) return;
        // Every count and total on this screen comes from this object, not from the summary's own
        // contador and total.
        final EstatisticaBase revenueCosts = reportSummary.expenseCosts;

        String startDate = AppUtils.formatDate(activity, reportSummary.dataInicial);
        String endDate = AppUtils.formatDate(activity, reportSummary.dataFinal);
        FiltroRelatorioDTO filter = filterProvider.getReportFilter();
        // a filter with a period other than 5 shows its own dates
        if(filter != null && filter.periodo != 5) {
            startDate = AppUtils.formatDate(activity, filter.dataInicial);
            endDate = AppUtils.formatDate(activity, filter.dataFinal);
        }

        // The heading counts the entries in expenseCosts, so it can differ from the count on the
        // general report for the same period.
        groupTitle.setText(String.format(getString(R.string.numero_registros_periodo), String.valueOf(revenueCosts.contador), startDate, endDate));
        costPerDistanceTitle.setText(MiscUtils.perUnitLabel(activity, reportSummary.unidade));

        if(revenueCosts.contador > 0) {
            total.setText(AppUtils.formatCurrency(revenueCosts.total, activity));
            // These are the same summary fields the general report uses for its revenue section,
            // so both screens show matching figures.
            costPerDay.setText(AppUtils.formatCurrency(reportSummary.avgExpenseCost, activity));
            costPerDistance.setText(AppUtils.formatCurrency(reportSummary.costPerKmD, activity));
			chartSpinner.setEnabled(true);
        } else {
            // With no entries, formatted zeros replace the figures and the chart spinner is
            // disabled so no chart can be chosen.
            total.setText(AppUtils.formatCurrency(0.0, activity));
            costPerDay.setText(AppUtils.formatCurrency(0.0, activity));
            costPerDistance.setText(AppUtils.formatCurrency(0.0, activity));
			chartSpinner.setEnabled(false);
        }
    }
}
