/*
 * Looks up a revenue type, adds the valor of its revenues in the report range, and offers a chart
 * picker with one monthly revenue entry. setup() creates the two DAOs, initViews() binds the views
 * and the spinner, and loadData() fills them. onDataChanged() deletes the type that loadData()
 * stored. Unlike the expense type screen, revenues are matched directly on their IdTipoReceita
 * column with no join table, and each one adds its own valor.
 */
package app.screens;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoReceitaActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.Calendar;

import app.listing.SpinnerSelectionListener;
import app.util3.AdManager;
import app.util3.AppUtils;

/**
 * Detail screen for the revenue type whose id is parametros.qtdAbasteci. It shows the type's name,
 * the total of its revenues in the filter range, and a chart picker.
 */
public class RevenueTypeChartFragment extends VisualizarBaseFragment {

    public TipoReceitaDAO receitaTypeDao;
    public ReceitaDAO receitaDao;
    public RobotoTextView totalView;
    public RobotoTextView errorMessageView;
    public RobotoTextView nameView;
    public Spinner typeSpinner;
    public TipoReceitaDTO tipoReceita;
    public final SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener(this, 11);

    @Override
    public final void onDataChanged() {
        this.refreshHost();
        // Uses the record loaded by loadData(). The host is marked for reload before the delete.
        boolean count = this.receitaTypeDao.deleteWithSync(this.tipoReceita.id);
        this.afterDelete(count);
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.errorMessageView = (RobotoTextView) this.rootView.findViewById(R.id.TV_MsgErro);
        this.nameView = (RobotoTextView) this.rootView.findViewById(R.id.TV_Nome);
        this.totalView = (RobotoTextView) this.rootView.findViewById(R.id.TV_Total);
        this.typeSpinner = (Spinner) this.rootView.findViewById(R.id.SP_Graficos);
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this.activity, R.layout.spinner_selected);
        adapterSpinner.setDropDownViewResource(R.layout.spinner_item);
        adapterSpinner.add(this.activity.getString(R.string.selecione));
        adapterSpinner.add(this.activity.getString(R.string.grafico_receitas_mensais));
        this.typeSpinner.setAdapter(adapterSpinner);
        this.typeSpinner.setOnItemSelectedListener(spinnerListener);

        FrameLayout fl_admob = (FrameLayout) this.rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(this.activity, 11, fl_admob);
    }

    @Override
    public final void loadData() {
        // A missing record ends the screen before any revenue list is read.
        tipoReceita = (TipoReceitaDTO) receitaTypeDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (this.tipoReceita == null) {
            this.finishWithResult();
            return;
        } else {
            this.nameView.setText(this.tipoReceita.nome);
        }

        ArrayList<ReceitaDTO> receitas;
        // Periodo 5 or no start date: all revenues of the type are read newest first, and the
        // filter range runs from the last row (oldest) to the first (newest). For revenues listed
        // newest, middle, oldest, dataInicial takes the oldest date and dataFinal the newest.
        if (filter.periodo == 5 || filter.dataInicial == null) {
            receitas = receitaDao.listWhere(parametros.qtdAbasteci, "IdTipoReceita", "Data DESC");
            if (receitas.size() > 0) {
                ReceitaDTO firstReceita = receitas.get(0);
                ReceitaDTO lastReceita = receitas.get(receitas.size() - 1);
                // Passing each date through a Calendar and Calendar.getTime() gives new Date
                // objects. The filter therefore does not share Date instances with the records.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(lastReceita.data);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(firstReceita.data);
                filter.dataInicial = startCalendar.getTime();
                filter.dataFinal = endCalendar.getTime();
            } else {
                // With no revenues, both ends become the current moment.
                filter.dataInicial = new java.util.Date();
                filter.dataFinal = new java.util.Date();
            }
            this.updateDates();
        } else {
            // Outside that case, the query keeps the rows whose calendar day of Data lies between
            // the formatted filter dates, both ends included. The args array follows the order of
            // the three placeholders.
            String where = "IdTipoReceita=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ";
            String orderBy = "Data DESC";
            String startDate = AppUtils.formatDbDate(filter.dataInicial);
            String endDate = AppUtils.formatDbDate(filter.dataFinal);
            String[] args = new String[]{String.valueOf(parametros.qtdAbasteci), startDate, endDate};
            receitas = receitaDao.queryList(where, orderBy, null, args);
        }
        // Adds each revenue's valor as a double. With no rows, the error view shows, the spinner
        // is disabled and the total reads zero.
        double sum = 0.0;
        if (receitas.size() > 0) {
            for (ReceitaDTO receita : receitas) {
                sum += receita.valor;
            }
            totalView.setText(AppUtils.formatCurrency(sum, this.activity));
            typeSpinner.setEnabled(true);
            errorMessageView.setVisibility(View.GONE);
        } else {
            errorMessageView.setVisibility(View.VISIBLE);
            typeSpinner.setEnabled(false);
            totalView.setText(AppUtils.formatCurrency(0.0, this.activity));
        }
    }

    @Override
    public final void setup() {
        this.reportActivity = GraficoDefaultActivity.class;
        this.layoutId = R.layout.visualizar_tipo_receita_fragment;
        this.screenName = "Visualizar Tipo de Receita";
        this.cadastroActivity = CadastroTipoReceitaActivity.class;
        this.receitaDao = new ReceitaDAO(this.activity);
        this.receitaTypeDao = new TipoReceitaDAO(this.activity);
    }
}
