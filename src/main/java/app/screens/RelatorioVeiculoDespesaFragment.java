/*
 * Shows the vehicle expense report: the record count for the period, the total, the per-day cost
 * and the per-distance cost, plus a spinner for opening charts. setup sets the layout and the
 * chart activity, and initViews binds the views, fills the spinner and loads a banner. loadData
 * then writes the values from relatorioDao. loadData does nothing while relatorioDao is null, so
 * the summary must be assigned before the screen shows any figures.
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

public class RelatorioVeiculoDespesaFragment extends AbstractChartFragment
{
    public RobotoTextView tvTitulo, tvTotal, tvCustoDia, tvTituloCustoDistancia, tvCustoDistancia;
    public Spinner spinnerGraficos;

    public VehicleCostSummary relatorioDao;

    /**
     * Created together with the field, so it already exists when initViews registers it on the
     * spinner.
     */
    public final SpinnerSelectionListener itemSelectedListener = new SpinnerSelectionListener(this, 1);

    @Override
    public final void setup()
    {
        chartActivityClass = GraficoDefaultActivity.class;
        layoutId = R.layout.relatorio_veiculo_despesa;
        screenName = "Relatorio Veiculo Despesa";
    }

    @Override
    public final void initViews()
    {
        tvTitulo = rootView.findViewById(R.id.TV_TituloGrupo);
        tvTotal = rootView.findViewById(R.id.TV_Total);
        tvCustoDia = rootView.findViewById(R.id.TV_CustoDia);
        tvCustoDistancia = rootView.findViewById(R.id.TV_CustoDistancia);
        tvTituloCustoDistancia = rootView.findViewById(R.id.TV_TituloCustoDistancia);
        spinnerGraficos = rootView.findViewById(R.id.SP_Graficos);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity,
                R.layout.spinner_selected);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        // The first entry is a prompt, and the two chart entries follow it at positions 1 and 2.
        spinnerArrayAdapter.add(activity.getString(R.string.selecione));
        spinnerArrayAdapter.add(activity.getString(R.string.grafico_gastos_mensais));
        spinnerArrayAdapter.add(activity.getString(R.string.grafico_despesas));
        spinnerGraficos.setAdapter(spinnerArrayAdapter);
        spinnerGraficos.setOnItemSelectedListener(itemSelectedListener);

        FrameLayout flAdmob = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 3, flAdmob);
    }

    @Override
    public final void loadData()
    {
        // Verifica se dados sao validos
        if (relatorioDao == null)
            return;

        EstatisticaBase despesas = relatorioDao.fuelCosts;
        String inicial = AppUtils.formatDate(activity, relatorioDao.dataInicial);
        String fim = AppUtils.formatDate(activity, relatorioDao.dataFinal);

        // The summary's own dates are the default. A filter whose periodo is anything other than 5
        // replaces them with its own start and end dates, while a null filter or periodo 5 keeps
        // the summary's dates.
        FiltroRelatorioDTO filtro = filterProvider.getReportFilter();
        if (filtro != null && filtro.periodo != 5)
        {
            inicial = AppUtils.formatDate(activity, filtro.dataInicial);
            fim = AppUtils.formatDate(activity, filtro.dataFinal);
        }

        // The title string receives three arguments in order: the record count, the start date and
        // the end date.
        tvTitulo.setText(String.format(getString(R.string.numero_registros_periodo), String.valueOf(despesas.contador), inicial, fim));
        // The per-distance title follows relatorioDao.unidade through MiscUtils.perUnitLabel.
        tvTituloCustoDistancia.setText(MiscUtils.perUnitLabel(activity, relatorioDao.unidade));

        // With no records, each value shows as a zero currency amount, and the spinner is disabled
        // so no chart can be picked for an empty period.
        if (despesas.contador > 0)
        {
            tvTotal.setText(AppUtils.formatCurrency(despesas.total, activity));
            tvCustoDia.setText(AppUtils.formatCurrency(relatorioDao.avgFuelCostB, activity));
            tvCustoDistancia.setText(AppUtils.formatCurrency(relatorioDao.costPerKmB, activity));
            spinnerGraficos.setEnabled(true);
        } else
        {
            tvTotal.setText(AppUtils.formatCurrency(0.0, activity));
            tvCustoDia.setText(AppUtils.formatCurrency(0.0, activity));
            tvCustoDistancia.setText(AppUtils.formatCurrency(0.0, activity));
            spinnerGraficos.setEnabled(false);
        }
    }
}
