/*
 * Shows one gas station, the money and volume totals of its refuelings, and a chart picker. setup
 * creates the DAOs and unit labels that initViews and loadData use. initViews binds the views and
 * fills the spinner. loadData reads the station, picks its refuelings (either those inside
 * filter's date range or all of them) and sums them. With no active date filter, loadData also
 * sets the filter range from the oldest and newest refueling and calls updateDates. onDataChanged
 * refreshes the host and hands the deleteWithSync result to afterDelete.
 */
package app.screens;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.listing.SpinnerSelectionListener;
import app.util3.AdManager;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util3.FuelUnitLabels;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GasStationDetailFragment extends VisualizarBaseFragment {

    public PostoCombustivelDAO postoDao;
    public AbastecimentoDAO abastecimentoDao;
    public RobotoTextView nomeText;
    public RobotoTextView enderecoText;
    public RobotoTextView totalText;
    public RobotoTextView totalVolumeText;
    public FuelUnitLabels volumeUnitProvider;
    public PostoCombustivelDTO postoCombustivel;
    public Spinner graphSpinner;
    public RobotoTextView errorText;
    /**
     * The listener is created along with the fragment, and initViews later attaches it to
     * graphSpinner.
     */
    public final SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener(this, 8);

    @Override
    public final void onDataChanged() {
        refreshHost();
        afterDelete(postoDao.deleteWithSync(postoCombustivel.id));
    }

    @Override
    public final void initViews() {
        super.initViews();

        errorText = rootView.findViewById(R.id.TV_MsgErro);
        nomeText = rootView.findViewById(R.id.TV_Nome);
        enderecoText = rootView.findViewById(R.id.tv_endereco);
        totalText = rootView.findViewById(R.id.TV_Total);
        totalVolumeText = rootView.findViewById(R.id.TV_TotalVolume);

        RobotoTextView volumeTitleText = rootView.findViewById(R.id.TV_TituloTotalVolume);
        // volumeUnitProvider is created in setup, so setup must have run before initViews reaches
        // this line.
        volumeTitleText.setText(volumeUnitProvider.getVolumeTitulo());

        // Configura o Spinner
        graphSpinner = rootView.findViewById(R.id.SP_Graficos);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_selected);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        // The first entry is a prompt, so the three chart choices sit at positions 1 to 3.
        spinnerAdapter.add(activity.getString(R.string.selecione));
        spinnerAdapter.add(activity.getString(R.string.grafico_combustiveis));
        spinnerAdapter.add(activity.getString(R.string.grafico_gastos_mensais));
        spinnerAdapter.add(activity.getString(R.string.grafico_preco_combustivel));
        graphSpinner.setAdapter(spinnerAdapter);

        graphSpinner.setOnItemSelectedListener(spinnerListener);

        FrameLayout bannerView = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 11, bannerView);
    }

    @Override
    public final void loadData() {
        // parametros.qtdAbasteci carries the station id here and keys both this lookup and the
        // refueling queries below. When no row matches, the screen finishes before any view is
        // filled.
        postoCombustivel = (PostoCombustivelDTO) postoDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (postoCombustivel == null) {
            finishWithResult();
            return;
        } else {
            nomeText.setText(postoCombustivel.nome);
            enderecoText.setText(postoCombustivel.endereco);
        }

        ArrayList<AbastecimentoDTO> abastecimentos;
        // The date filter applies only when periodo is not 5 and dataInicial is set. Each Data is
        // cut to year-month-day and compared with the formatted bounds; BETWEEN includes both
        // ends, and results come newest first.
        if (filter.periodo != 5 && filter.dataInicial != null)
            abastecimentos = abastecimentoDao.queryList("IdPostoCombustivel=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ", "Data DESC", null,
                    new String[]{String.valueOf(parametros.qtdAbasteci), AppUtils.formatDbDate(filter.dataInicial), AppUtils.formatDbDate(filter.dataFinal)});
        else {
            abastecimentos = abastecimentoDao.listWhere(parametros.qtdAbasteci, "IdPostoCombustivel", "Data DESC");

            // Because the list is sorted Data DESC, index 0 is the newest refueling and the last
            // index is the oldest. For example, fills on days 10, 25 and 40 come back as 40, 25,
            // 10, so the range becomes day 10 to day 40.
            if (abastecimentos.size() > 0) {
                AbastecimentoDTO abastecimentoDTO1 = abastecimentos.get(0);
                AbastecimentoDTO abastecimentoDTO2 = (AbastecimentoDTO) abastecimentos.get(abastecimentos.size() - 1);
                // Routing the dates through Calendar.getTime gives the filter new Date objects.
                // Later edits to the filter therefore leave the refuelings' own dates untouched.
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(abastecimentoDTO2.data);
                c2.setTime(abastecimentoDTO1.data);
                filter.dataInicial = c1.getTime();
                filter.dataFinal = c2.getTime();
            } else {
                // With no refuelings, both ends of the range become the current moment.
                filter.dataInicial = new Date();
                filter.dataFinal = new Date();
            }
            updateDates();
        }

        // Each refueling adds up to three price parts and three effective-volume parts. For
        // example, one refueling with totals 100, 50 and 0 and volumes 20, 10 and 0 shows 150 in
        // currency and 30 in the volume unit.
        if (abastecimentos.size() > 0) {
            // Calcula o total abastecido
            double totalAbastecimentos = 0;
            double totalVolume = 0;
            for (AbastecimentoDTO abastecimento : abastecimentos) {
                totalAbastecimentos += abastecimento.getValorTotal();
                totalAbastecimentos += abastecimento.getValorTotalDois();
                totalAbastecimentos += abastecimento.getValorTotalTres();

                totalVolume += abastecimento.getVolumeEfetivo();
                totalVolume += abastecimento.getVolumeDoisEfetivo();
                totalVolume += abastecimento.getVolumeTresEfetivo();
            }

            totalText.setText(AppUtils.formatCurrency(totalAbastecimentos, activity));
            totalVolumeText.setText(AppUtils.formatMoney(totalVolume, activity) + " " + volumeUnitProvider.getUnidade());

            // The chart picker is enabled only when there is data to chart; the error text is
            // hidden in that case and shown otherwise.
            graphSpinner.setEnabled(true);
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            graphSpinner.setEnabled(false);
            // Zero totals are written explicitly so that values from an earlier load with data are
            // not left on screen.
            totalText.setText(AppUtils.formatCurrency(0, activity));
            totalVolumeText.setText(AppUtils.formatMoney(0, activity) + " " + volumeUnitProvider.getUnidade());
        }
    }

    @Override
    public final void setup() {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_posto_combustivel_fragment;
        screenName = "Visualizar Posto de Combustivel";
        cadastroActivity = CadastroPostoCombustivelActivity.class;

        postoDao = new PostoCombustivelDAO(activity);
        abastecimentoDao = new AbastecimentoDAO(activity);
        volumeUnitProvider = new FuelUnitLabels(activity, 0);
    }
}
