/*
 * Displays a service-cost summary for one vehicle and lets the user pick a chart. setup names the
 * chart activity, layout and screen, and initViews binds the text views, fills the chart selector
 * and loads a banner ad. loadData copies the figures from dadosRelatorio into the views. The
 * period shown comes from the report unless the report filter overrides it, and the selector is
 * enabled only when that period has records.
 */
package app.screens;

import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.EstatisticaBase;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.VehicleCostSummary;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.listing.SpinnerSelectionListener;
import app.util2.MiscUtils;
import app.util3.AdManager;
import app.util3.AppUtils;

public class GraficoVeiculoServicoFragment extends AbstractChartFragment {
    /**
     * Report data read by loadData; while it is null, loadData returns without touching the views.
     */
    public VehicleCostSummary dadosRelatorio;

    public RobotoTextView textoTotal;
    public RobotoTextView textoCustoDia;
    public RobotoTextView textoTituloCustoDistancia;
    public RobotoTextView textoCustoDistancia;
    public RobotoTextView tituloGrupo;

    public Spinner graficoSpinner;

    public final SpinnerSelectionListener graficoItemSelectedListener = new SpinnerSelectionListener(this, 4);

    @Override
    public final void setup() {
        chartActivityClass = GraficoDefaultActivity.class;
        layoutId = R.layout.relatorio_veiculo_servico;
        screenName = "Relatorio Veiculo Servico";
    }

    @Override
    public final void initViews() {
        tituloGrupo = rootView.findViewById(R.id.TV_TituloGrupo);
        textoTotal = rootView.findViewById(R.id.TV_Total);
        textoCustoDia = rootView.findViewById(R.id.TV_CustoDia);
        textoCustoDistancia = rootView.findViewById(R.id.TV_CustoDistancia);
        textoTituloCustoDistancia = rootView.findViewById(R.id.TV_TituloCustoDistancia);
        graficoSpinner = rootView.findViewById(R.id.SP_Graficos);

        // Position 0 is a "select" placeholder, followed by the monthly-spending and services
        // chart entries; SpinnerSelectionListener handles the choice.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_selected);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        adapter.add(activity.getString(R.string.selecione));
        adapter.add(activity.getString(R.string.grafico_gastos_mensais));
        adapter.add(activity.getString(R.string.grafico_servicos));
        graficoSpinner.setAdapter(adapter);
        graficoSpinner.setOnItemSelectedListener(graficoItemSelectedListener);

        FrameLayout fl = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 5, fl);
    }

    @Override
    public final void loadData() {
        if (dadosRelatorio == null)
            return;

        EstatisticaBase estatistica = dadosRelatorio.serviceCosts;

        String dataInicial = AppUtils.formatDate(activity, dadosRelatorio.dataInicial);
        String dataFinal = AppUtils.formatDate(activity, dadosRelatorio.dataFinal);

        // The filter's dates replace the report's own dates whenever a filter exists and its
        // periodo is not 5; with no filter, or with periodo 5, the dates stored in dadosRelatorio
        // are shown.
        FiltroRelatorioDTO filtro = filterProvider.getReportFilter();
        if (filtro != null && filtro.periodo != 5) {
            dataInicial = AppUtils.formatDate(activity, filtro.dataInicial);
            dataFinal = AppUtils.formatDate(activity, filtro.dataFinal);
        }

        String text = String.format(getString(R.string.numero_registros_periodo), String.valueOf(estatistica.contador), dataInicial, dataFinal);
        tituloGrupo.setText(text);

        // The title of the cost-per-distance figure follows the report's distance unit.
        textoTituloCustoDistancia.setText(MiscUtils.perUnitLabel(activity, dadosRelatorio.unidade));

        // With zero records every figure shows a formatted zero and the chart selector is
        // disabled, so no chart can be chosen for an empty period.
        if (estatistica.contador > 0) {
            textoTotal.setText(AppUtils.formatCurrency(estatistica.total, activity));
            textoCustoDia.setText(AppUtils.formatCurrency(dadosRelatorio.avgServiceCost, activity));
            textoCustoDistancia.setText(AppUtils.formatCurrency(dadosRelatorio.costPerKmC, activity));
            graficoSpinner.setEnabled(true);
        } else {
            textoTotal.setText(AppUtils.formatCurrency(0d, activity));
            textoCustoDia.setText(AppUtils.formatCurrency(0d, activity));
            textoCustoDistancia.setText(AppUtils.formatCurrency(0d, activity));
            graficoSpinner.setEnabled(false);
        }
    }
}
