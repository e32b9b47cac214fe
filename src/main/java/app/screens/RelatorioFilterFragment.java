package app.screens;

import android.content.Intent;
import android.widget.LinearLayout;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

/**
 * Classe base para os filtros dos relatórios
 */
public abstract class RelatorioFilterFragment extends BaseFragment {
    // data
    public FiltroRelatorioDTO filter;
    public Class<?> reportActivity;

    // views
    public RobotoTextView inicioText; // Início / De
    public RobotoTextView fimText; // Fim / Até

    // region Inicialização
    @Override
    public void setup() {
        // Default screen that receives the filter; subclasses may replace it after calling this.
        reportActivity = GraficoDefaultActivity.class; // define a atividade que vai receber os dados
    }

    @Override
    public void initViews() {
        LinearLayout dataInicial = (LinearLayout) rootView.findViewById(R.id.ll_data_inicial);
        LinearLayout dataFinal = (LinearLayout) rootView.findViewById(R.id.ll_data_final);

        // busca datas (Início / De)
        if (dataInicial != null) {
            inicioText = (RobotoTextView) rootView.findViewById(R.id.tv_data_inicial);
            dataInicial.setOnClickListener(new DateFilterClickListener(this, 0));
        }

        // busca datas (Fim / Até)
        if (dataFinal != null) {
            fimText = (RobotoTextView) rootView.findViewById(R.id.tv_data_final);
            dataFinal.setOnClickListener(new DateFilterClickListener(this, 1));
        }

        // The filter from the store is reused across screens. A new filter reaches the store only
        // when updateDates or onPause runs.
        if (filterProvider.getReportFilter() != null) {
            // carrega o filtro da ultima sessão
            filter = filterProvider.getReportFilter();
            updateDates();
        } else {
            // carrega um novo filtro
            filter = new FiltroRelatorioDTO();
        }
    }
    // endregion

    // region Filter Operations

    // atualiza as datas na tela
    public final void updateDates() {
        // The store is written before the null check, so the filter is kept even when the layout
        // has no date fields.
        filterProvider.setReportFilter(filter);

        if (inicioText == null || fimText == null) {
            return;
        }

        // atualiza as datas na tela
        inicioText.setText(AppUtils.formatDate(activity, filter.dataInicial));
        fimText.setText(AppUtils.formatDate(activity, filter.dataFinal));
    }

    // grava o filtro da tela ao pausar
    @Override
    public final void onPause() {
        super.onPause();
        filterProvider.setReportFilter(filter);
    }
    // endregion

    @Override
    public void onReload() {
        if (filterProvider.getReportFilter() != null) {
            // carrega o filtro da ultima sessão
            filter = filterProvider.getReportFilter();
            updateDates();
        } else {
            // carrega um novo filtro
            filter = new FiltroRelatorioDTO();
        }

        loadData();
    }

    /**
     * Dates are sent as text made by formatDateTime under data_inicial and data_final, together
     * with the current vehicle, record and the given type.
     */
    public final void openReport(int type) {
        // cria a intent para abrir o gráfico do filtro
        Intent intent = new Intent(activity, reportActivity);
        intent.putExtra("id_veiculo", parametros.veiculoId);
        intent.putExtra("id", parametros.qtdAbasteci);
        intent.putExtra("tela", type);
        intent.putExtra("data_inicial", AppUtils.formatDateTime(filter.dataInicial));
        intent.putExtra("data_final", AppUtils.formatDateTime(filter.dataFinal));

        startActivity(intent);
    }
}
