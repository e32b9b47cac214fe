/*
 * Shows one fuel's totals for the selected filter period. loadData reads the fuel by the id in
 * parametros and loads the fills that used it in any of their three fuel slots. It then sums value
 * and effective volume for the matching slots only. With a dated filter it queries that range;
 * otherwise it loads every such fill and writes the oldest and newest fill dates back into the
 * filter. The chart spinner is enabled only when fills exist, and deletion runs through
 * onDataChanged and afterDelete.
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
import br.com.ixdavel.ctncar.activity.CadastroCombustivelActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util3.FuelUnitLabels;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VisualizarCombustivelFragment extends VisualizarBaseFragment {

    // Componentes
    public RobotoTextView nome, total, totalVolume, tituloTotalVolume, erroMsg;
    public Spinner graficoSpinner;
    /**
     * Built by the field initializer, before onCreate, and attached to the spinner in initViews.
     */
    public final SpinnerSelectionListener graficoListener = new SpinnerSelectionListener(this, 5);
    // combustivelDao
    public CombustivelDao combustivelDao;
    // Combustivel
    public CombustivelDTO combustivel;
    // abastecimentoDao
    public AbastecimentoDAO abastecimentoDao;

    @Override
    public final void onDataChanged() {
        refreshHost();
        boolean sucesso = combustivelDao.deleteWithSync(combustivel.id);
        afterDelete(sucesso);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // TextViews
        erroMsg = rootView.findViewById(R.id.TV_MsgErro);
        nome = rootView.findViewById(R.id.TV_Nome);
        total = rootView.findViewById(R.id.TV_Total);
        totalVolume = rootView.findViewById(R.id.TV_TotalVolume);
        tituloTotalVolume = rootView.findViewById(R.id.TV_TituloTotalVolume);
        // Grafico
        graficoSpinner = rootView.findViewById(R.id.SP_Graficos);

        // Entry order fixes the spinner positions: 0 is the selecione prompt and 1 to 3 are the
        // chart entries.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_selected);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        adapter.add(activity.getString(R.string.selecione));
        adapter.add(activity.getString(R.string.grafico_postos_combustiveis));
        adapter.add(activity.getString(R.string.grafico_gastos_mensais));
        adapter.add(activity.getString(R.string.grafico_preco_combustivel));
        graficoSpinner.setAdapter(adapter);
        graficoSpinner.setOnItemSelectedListener(graficoListener);

        // Admob
        FrameLayout adContainer = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 11, adContainer);
    }

    @Override
    public final void loadData() {
        // The fuel id travels in parametros.qtdAbasteci. If there is no record, the screen finishes.
        combustivel = (CombustivelDTO) combustivelDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (combustivel == null) {
            finishWithResult();
            return;
        }
        nome.setText(combustivel.name);
        // getFuelType fills combustivel.fuelType, which the next line reads.
        combustivel.getFuelType();
        TipoCombustivelDTO tipoCombustivel = combustivel.fuelType;
        // Labels are created once and cached on the type object, so later reads reuse them.
        if (tipoCombustivel.labels == null) {
            tipoCombustivel.labels = new FuelUnitLabels(tipoCombustivel.context, tipoCombustivel.id);
        }
        tituloTotalVolume.setText(tipoCombustivel.labels.getVolumeTitulo());

        // Busca os abastecimentos do periodo do filtro; sem periodo, usa todos e ajusta as datas do filtro
        ArrayList abastecimentos;
        // Period 5 or a missing start date takes the unbounded branch below.
        if (filter.periodo != 5 && filter.dataInicial != null) {
            // The id appears three times, one per fuel-slot placeholder, followed by the range
            // start and end as database dates.
            String[] args = new String[]{
                    String.valueOf(parametros.qtdAbasteci),
                    String.valueOf(parametros.qtdAbasteci),
                    String.valueOf(parametros.qtdAbasteci),
                    AppUtils.formatDbDate(filter.dataInicial),
                    AppUtils.formatDbDate(filter.dataFinal)
            };
            // The parentheses make the inclusive BETWEEN range apply to all three slot matches,
            // not only to the last OR term.
            abastecimentos = abastecimentoDao.queryList("( IdCombustivel=? OR IdCombustivelDois=? OR IdCombustivelTres=? ) AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ",
                    "Data DESC", null, args);
        } else {
            String[] args = new String[]{
                    String.valueOf(parametros.qtdAbasteci),
                    String.valueOf(parametros.qtdAbasteci),
                    String.valueOf(parametros.qtdAbasteci)
            };
            abastecimentos = abastecimentoDao.queryList("IdCombustivel=? OR IdCombustivelDois=? OR IdCombustivelTres=?", "Data DESC", null, args);
            // Results are ordered Data DESC, so index 0 is the newest fill and the last index the
            // oldest; fills on days 30, 12 and 3 give a start of day 3 and an end of day 30.
            if (abastecimentos.size() > 0) {
                AbastecimentoDTO primeiroAbastecimento = (AbastecimentoDTO) abastecimentos.get(0);
                AbastecimentoDTO ultimoAbastecimento = (AbastecimentoDTO) abastecimentos.get(abastecimentos.size() - 1);

                Calendar dataInicial = Calendar.getInstance();
                dataInicial.setTime(ultimoAbastecimento.data);

                Calendar dataFinal = Calendar.getInstance();
                dataFinal.setTime(primeiroAbastecimento.data);

                filter.dataInicial = dataInicial.getTime();
                filter.dataFinal = dataFinal.getTime();
            } else {
                // With no fills, both ends become the current moment.
                filter.dataInicial = new Date();
                filter.dataFinal = new Date();
            }
            // updateDates is called once the filter dates have been written.
            updateDates();
        }
        double valorTotalAbastecimento = 0, volumeTotalAbastecimento = 0;
        if (abastecimentos.size() > 0) {
            for (Object item : abastecimentos) {
                AbastecimentoDTO abastecimento = (AbastecimentoDTO) item;
                // The three checks are independent, so a fill that uses this fuel in two slots
                // adds both. For example, slot one with value 100.0 and volume 20 plus slot three
                // with value 50.0 and volume 10 gives 150.0 and 30.
                if (abastecimento.idCombustivel == parametros.qtdAbasteci) {
                    valorTotalAbastecimento += abastecimento.getValorTotal();
                    volumeTotalAbastecimento += abastecimento.getVolumeEfetivo();
                }
                if (abastecimento.idCombustivelDois == parametros.qtdAbasteci) {
                    valorTotalAbastecimento += abastecimento.getValorTotalDois();
                    volumeTotalAbastecimento += abastecimento.getVolumeDoisEfetivo();
                }
                if (abastecimento.idCombustivelTres == parametros.qtdAbasteci) {
                    valorTotalAbastecimento += abastecimento.getValorTotalTres();
                    volumeTotalAbastecimento += abastecimento.getVolumeTresEfetivo();
                }
            }

            total.setText(AppUtils.formatCurrency(valorTotalAbastecimento, activity));
            // Volume goes through the money formatter and is followed by the fuel type name.
            totalVolume.setText(AppUtils.formatMoney(volumeTotalAbastecimento, activity) + " " + combustivel.getFuelTypeName());
            graficoSpinner.setEnabled(true);
            erroMsg.setVisibility(View.GONE);
        } else {
            // An empty result shows the error message, disables the chart spinner and displays
            // zero totals.
            erroMsg.setVisibility(View.VISIBLE);
            graficoSpinner.setEnabled(false);
            total.setText(AppUtils.formatCurrency(0.0, activity));
            totalVolume.setText(AppUtils.formatMoney(0.0, activity) + " " + combustivel.getFuelTypeName());
        }
    }

    @Override
    public final void setup() {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_combustivel_fragment;
        screenName = "Visualizar Combustivel";
        cadastroActivity = CadastroCombustivelActivity.class;
        // Both DAOs are created from activity, which BaseFragment.onCreate assigns before calling
        // setup.
        combustivelDao = new CombustivelDao(activity);
        abastecimentoDao = new AbastecimentoDAO(activity);
    }
}
