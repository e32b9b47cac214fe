/*
 * Shows one service type: its name, the total spent on it in the report period and a chart
 * spinner, and also deletes it. loadData looks the type up by parametros.qtdAbasteci and closes
 * the screen if it is gone. It then lists the services linked to that type through
 * TbServicoTipoServico and sums the valor of each link row. When the filter has no range, the
 * range is taken from the oldest and newest matching services and written back into the filter.
 * onDataChanged deletes the type and passes the result to afterDelete.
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
import br.com.ixdavel.ctncar.activity.CadastroTipoServicoActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.Date;

public class VisualizarTipoServicoFragment extends VisualizarBaseFragment
{
    public RobotoTextView tvNome, tvTotal, tvMsgErro;
    public Spinner spinnerGraficos;

    public TipoServicoDTO tipoServico;
    public ServicoDao servicoDao;
    public TabelaDao servicoTipoServicoDao;
    public TipoServicoDAO tipoServicoDao;

    @Override
    public final void setup()
    {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_tipo_servico_fragment;
        screenName = "Visualizar Tipo de Servico";
        cadastroActivity = CadastroTipoServicoActivity.class;

        servicoDao = new ServicoDao(activity);
        // This generic DAO is queried below by IdServico and IdTipoServico, and each row it
        // returns carries the valor that is added to the total.
        servicoTipoServicoDao = new TabelaDao(activity, 5);
        tipoServicoDao = new TipoServicoDAO(activity);
    }

    @Override
    public final void initViews()
    {
        super.initViews();

        tvMsgErro = rootView.findViewById(R.id.TV_MsgErro);

        tvNome = rootView.findViewById(R.id.TV_Nome);
        tvTotal = rootView.findViewById(R.id.TV_Total);

        spinnerGraficos = rootView.findViewById(R.id.SP_Graficos);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity,
                R.layout.spinner_selected);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerArrayAdapter.add(activity.getString(R.string.selecione));
        spinnerArrayAdapter.add(activity.getString(R.string.grafico_gastos_mensais));
        spinnerGraficos.setAdapter(spinnerArrayAdapter);
        spinnerGraficos.setOnItemSelectedListener(itemSelectedListener);

        FrameLayout flAdmob = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 11, flAdmob);
    }

    @Override
    public final void loadData()
    {
        // parametros.qtdAbasteci serves as the service type's primary key here and in both queries
        // below.
        tipoServico = (TipoServicoDTO) tipoServicoDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (tipoServico == null) {
            finishWithResult();
            return;
        } else
            tvNome.setText(tipoServico.nome);

        ArrayList<ServicoDTO> lista;

        FiltroRelatorioDTO filtro = filter;
        // When periodo is 5 or no start date is set, all linked services are read and the filter's
        // dates are set from them; otherwise only services whose date falls inside the filter's
        // range are read.
        if (filtro.periodo == 5 || filtro.dataInicial == null)
        {
            lista = servicoDao.rawList(" SELECT     S.* FROM     TbServico S INNER JOIN     TbServicoTipoServico ST ON S.IdServico = ST.IdServico WHERE     ST.IdTipoServico = ? ORDER BY     S.Data DESC",
                    new String[]{String.valueOf(parametros.qtdAbasteci)});
            if (lista.size() > 0)
            {
                // the list is ordered newest first, so the last entry is the oldest one
                filtro.dataInicial = ((ServicoDTO) lista.get(lista.size() - 1)).getCalendar().getTime();
                filtro.dataFinal = lista.get(0).getCalendar().getTime();
            } else
            {
                // Setting both dates here means that later loads with a periodo other than 5 take
                // the ranged query instead.
                filtro.dataInicial = new Date();
                filtro.dataFinal = new Date();
            }
            updateDates();
        } else
            lista = servicoDao.rawList(" SELECT     S.* FROM     TbServico S INNER JOIN     TbServicoTipoServico ST ON S.IdServico = ST.IdServico WHERE     ST.IdTipoServico = ? AND     date(strftime('%Y-%m-%d', S.Data)) BETWEEN ? AND ?  ORDER BY     S.Data DESC",
                    new String[]{String.valueOf(parametros.qtdAbasteci), AppUtils.formatDbDate(filtro.dataInicial), AppUtils.formatDbDate(filtro.dataFinal)});

        double totalTipoServico = 0.0, valorTipoServico;
        ServicoTipoServicoDTO servicoTipoServico;
        if (lista.size() > 0)
        {
            // One queryFirst per service fetches that service's link row for this type. For
            // example, three services with values 40.0, 25.5 and 10.0 give a total of 75.5.
            for (ServicoDTO servico : lista)
            {
                servicoTipoServico = (ServicoTipoServicoDTO) servicoTipoServicoDao.queryFirst("IdServico=? AND IdTipoServico=? ",
                        new String[]{String.valueOf(servico.id), String.valueOf(parametros.qtdAbasteci)}, null);
                valorTipoServico = servicoTipoServico.valor;

                totalTipoServico += valorTipoServico;
            }
            tvTotal.setText(AppUtils.formatCurrency(totalTipoServico, activity));
            spinnerGraficos.setEnabled(true);
            tvMsgErro.setVisibility(View.GONE);
        } else
        {
            // An empty list shows the error message and disables the chart spinner, because there
            // is nothing to chart.
            tvMsgErro.setVisibility(View.VISIBLE);
            spinnerGraficos.setEnabled(false);

            tvTotal.setText(AppUtils.formatCurrency(0.0, activity));
        }
    }

    @Override
    public final void onDataChanged()
    {
        refreshHost();

        // The delete uses the id of the type found by the last loadData, so that load must have
        // succeeded first.
        afterDelete(tipoServicoDao.deleteWithSync(tipoServico.id));
    }

    /**
     * Field initialisers run at construction, before setup and initViews, so this listener exists
     * when initViews registers it even though it is declared last.
     */
    public final SpinnerSelectionListener itemSelectedListener = new SpinnerSelectionListener(this, 12);
}
