/*
 * Shows the general cost report of a vehicle from a VehicleCostSummary: record count and period,
 * total, distance, per-day and per-distance figures. Revenue and balance sections appear only when
 * the summary's expenseCosts has records. setup picks the layout and chart activity; initViews
 * binds the views, fills the chart spinner and loads a banner; loadData writes the figures.
 * reportSummary must be assigned before loadData does anything, because while it is null loadData
 * returns without touching the views. The spinner passes the chosen chart to
 * chartSelectionListener and is disabled when the summary has no records.
 */
package app.screens;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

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

public class VehicleGeneralReportFragment extends AbstractChartFragment {
    /**
     * Assigned from outside before loadData; while it is null, the views keep their layout
     * defaults.
     */
    public VehicleCostSummary reportSummary;
    public RobotoTextView titleCost, groupTitle, totalCostTitle, total, distanceTravelled, costPerDay, averageDistancePerDay, costPerDistanceTitle, costPerDistance;
    public RobotoTextView revenueTotal, revenueCostPerDay, revenueCostPerDistanceTitle, revenueCostPerDistance;
    public LinearLayout revenueLayout, balanceLayout;
    public RobotoTextView balanceTotalTitle, balanceTotal, balanceCostPerDay, balanceCostPerDistanceTitle, balanceCostPerDistance;
	public final SpinnerSelectionListener chartSelectionListener = new SpinnerSelectionListener(this, 2);
	public Spinner chartSpinner;

    @Override
    public final void setup() {
        chartActivityClass = GraficoDefaultActivity.class;
        layoutId = R.layout.relatorio_veiculo_geral;
        screenName = "Relatorio Veiculo Geral";
    }

    @Override
    public final void initViews() {
        titleCost = rootView.findViewById(R.id.tv_titulo_custo);
        groupTitle = rootView.findViewById(R.id.TV_TituloGrupo);
        total = rootView.findViewById(R.id.TV_Total);
        totalCostTitle = rootView.findViewById(R.id.tv_titulo_custo_total);
        distanceTravelled = rootView.findViewById(R.id.TV_DistanciaPercorrida);
        costPerDay = rootView.findViewById(R.id.TV_CustoDia);
        costPerDistance = rootView.findViewById(R.id.TV_CustoDistancia);
        averageDistancePerDay = rootView.findViewById(R.id.TV_MediaDistanciaDia);
        costPerDistanceTitle = rootView.findViewById(R.id.TV_TituloCustoDistancia);

        revenueLayout = rootView.findViewById(R.id.ll_receitas);
        revenueTotal = rootView.findViewById(R.id.tv_receita_total);
        revenueCostPerDay = rootView.findViewById(R.id.tv_receita_custo_dia);
        revenueCostPerDistance = rootView.findViewById(R.id.tv_receita_custo_distancia);
        revenueCostPerDistanceTitle = rootView.findViewById(R.id.tv_receita_titulo_custo_distancia);

        balanceLayout = rootView.findViewById(R.id.ll_saldo);
        balanceTotalTitle = rootView.findViewById(R.id.tv_titulo_saldo_total);
        balanceTotal = rootView.findViewById(R.id.tv_saldo_total);
        balanceCostPerDay = rootView.findViewById(R.id.tv_saldo_custo_dia);
        balanceCostPerDistance = rootView.findViewById(R.id.tv_saldo_custo_distancia);
        balanceCostPerDistanceTitle = rootView.findViewById(R.id.tv_saldo_titulo_custo_distancia);

		chartSpinner = rootView.findViewById(R.id.SP_Graficos);
		ArrayAdapter<String> chartAdapter = new ArrayAdapter<>(activity, R.layout.spinner_selected);
		chartAdapter.setDropDownViewResource(R.layout.spinner_item);
		// Position 0 is the select prompt, so the four charts sit at positions 1 to 4 in the order
		// added.
		chartAdapter.add(activity.getString(R.string.selecione));
		chartAdapter.add(activity.getString(R.string.grafico_comparativo_gastos));
		chartAdapter.add(activity.getString(R.string.grafico_gastos_mensais));
		chartAdapter.add(activity.getString(R.string.grafico_despesas_receitas));
		chartAdapter.add(activity.getString(R.string.grafico_odometro));
		chartSpinner.setAdapter(chartAdapter);
		chartSpinner.setOnItemSelectedListener(chartSelectionListener);
		
		FrameLayout adFrame = rootView.findViewById(R.id.fl_admob);
		AdManager.loadBanner(activity, 1, adFrame);
    }

    @Override
    public final void loadData() {
        if(reportSummary == null) return;
        final EstatisticaBase expenseCosts = reportSummary.expenseCosts;

        String startDate = AppUtils.formatDate(activity, reportSummary.dataInicial);
        String endDate = AppUtils.formatDate(activity, reportSummary.dataFinal);
        // The filter may be null, in which case the summary's own dates are shown.
        FiltroRelatorioDTO filter = filterProvider.getReportFilter();
        // a filter with a period other than 5 shows its own dates
        if(filter != null && filter.periodo != 5) {
            startDate = AppUtils.formatDate(activity, filter.dataInicial);
            endDate = AppUtils.formatDate(activity, filter.dataFinal);
        }

        // The format string takes the record count and the two dates, in that order, as its three
        // arguments.
        groupTitle.setText(String.format(getString(R.string.numero_registros_periodo), String.valueOf(reportSummary.contador), startDate, endDate));
        // The label follows the summary's distance unit, so cost per distance reads per that unit.
        costPerDistanceTitle.setText(MiscUtils.perUnitLabel(activity, reportSummary.unidade));

        if(reportSummary.contador > 0) {
            total.setText(AppUtils.formatCurrency(reportSummary.total, activity));
            // Distance is the largest minus the smallest recorded value, e.g. 15,300 − 12,000 =
            // 3,300 in the summary's unit.
            distanceTravelled.setText(AppUtils.formatDistance(activity, reportSummary.valorMaximo - reportSummary.valorMinimo, reportSummary.unidade));
            costPerDay.setText(AppUtils.formatCurrency(reportSummary.avgFuelCost, activity));
            averageDistancePerDay.setText(AppUtils.formatDistance(activity, reportSummary.distancePerPeriod, reportSummary.unidade));
            costPerDistance.setText(AppUtils.formatCurrency(reportSummary.costPerKm, activity));
            
            chartSpinner.setEnabled(true);
        } else {
            // With no records, every figure shows a formatted zero in the right unit instead of
            // stale text, and the chart spinner is disabled so no chart can be chosen for an empty
            // period.
            total.setText(AppUtils.formatCurrency(0.0, activity));
            distanceTravelled.setText(AppUtils.formatDistance(activity, 0.0, reportSummary.unidade));
            costPerDay.setText(AppUtils.formatCurrency(0.0, activity));
            averageDistancePerDay.setText(AppUtils.formatDistance(activity, 0.0, reportSummary.unidade));
            costPerDistance.setText(AppUtils.formatCurrency(0.0, activity));
            
            chartSpinner.setEnabled(false);
        }

        // These sections follow expenseCosts.contador, not the summary's own count. They can
        // therefore show even when the cost figures above were zeroed.
        if(expenseCosts.contador > 0) {
            balanceLayout.setVisibility(View.VISIBLE);
            revenueLayout.setVisibility(View.VISIBLE);

            // Showing revenue moves the cost title to the subgroup style and turns the total cost
            // title red. The else branch restores the group style and grey, so the two branches
            // must be edited together.
            titleCost.setTextAppearance(activity, R.style.relatorio_titulo_subgrupo_primeiro);
            totalCostTitle.setTextColor(ContextCompat.getColor(activity, R.color.vermelho));

            revenueCostPerDistanceTitle.setText(MiscUtils.perUnitLabel(activity, reportSummary.unidade));
            // The revenue total comes from expenseCosts itself, while the per-day and per-distance
            // revenue figures come from the summary's avgExpenseCost and costPerKmD.
            revenueTotal.setText(AppUtils.formatCurrency(expenseCosts.total, activity));
            revenueCostPerDay.setText(AppUtils.formatCurrency(reportSummary.avgExpenseCost, activity));
            revenueCostPerDistance.setText(AppUtils.formatCurrency(reportSummary.costPerKmD, activity));

            balanceCostPerDistanceTitle.setText(MiscUtils.perUnitLabel(activity, reportSummary.unidade));
            // The balance colour follows isPositiveDifference, not the sign of costDifference:
            // green when it is true, red otherwise.
            balanceTotal.setText(AppUtils.formatCurrency(reportSummary.costDifference, activity));
            if(reportSummary.isPositiveDifference) {
                balanceTotalTitle.setTextColor(ContextCompat.getColor(activity, R.color.verde));
            } else {
                balanceTotalTitle.setTextColor(ContextCompat.getColor(activity, R.color.vermelho));
            }
            balanceCostPerDay.setText(AppUtils.formatCurrency(reportSummary.periodDifference, activity));
            balanceCostPerDistance.setText(AppUtils.formatCurrency(reportSummary.kmDifference, activity));
        } else {
            // The revenue and balance sections are shown and hidden together, so neither appears
            // without the other.
            balanceLayout.setVisibility(View.GONE);
            revenueLayout.setVisibility(View.GONE);

            titleCost.setTextAppearance(activity, R.style.relatorio_titulo_grupo_primeiro);
            totalCostTitle.setTextColor(ContextCompat.getColor(activity, R.color.texto_cinza));
        }
    }
}
