/*
 * Loads one expense type, totals the values linking it to expenses in the report range, and offers
 * a chart picker. setup() creates the DAOs and sets the target activities, initViews() binds the
 * views and fills the spinner, and loadData() puts the data into them. onDataChanged() deletes the
 * tipoDespesa that loadData() stored, so loadData() must have found a record first. When periodo
 * is 5 or the filter has no start date, the range is taken from the data and written back into the
 * shared filter.
 */
package app.screens;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoDespesaActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;

import app.listing.SpinnerSelectionListener;
import app.util3.AdManager;
import app.util3.AppUtils;

/**
 * Detail screen for the expense type whose id is parametros.qtdAbasteci. It shows the type's name,
 * the total of its linked expenses in the filter range, and a chart picker.
 */
public class ExpenseTypeChartFragment extends VisualizarBaseFragment {

    public DespesaDAO expenseDao;
    public TabelaDao expenseTypeJoinDao;
    public RobotoTextView totalView;
    public RobotoTextView errorMessageView;
    public RobotoTextView nameView;
    public Spinner typeSpinner;
    public TipoDespesaDao tipoDespesaDao;
    public TipoDespesaDTO tipoDespesa;
    public final SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener(this, 9);

    @Override
    public final void onDataChanged() {
        this.refreshHost();
        // Uses the record loaded by loadData(). The host is marked for reload before the delete,
        // and the result goes to afterDelete.
        boolean count = this.tipoDespesaDao.deleteWithSync(this.tipoDespesa.id);
        this.afterDelete(count);
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.errorMessageView = (RobotoTextView) this.rootView.findViewById(R.id.TV_MsgErro);
        this.nameView = (RobotoTextView) this.rootView.findViewById(R.id.TV_Nome);
        this.totalView = (RobotoTextView) this.rootView.findViewById(R.id.TV_Total);
        this.typeSpinner = (Spinner) this.rootView.findViewById(R.id.SP_Graficos);
        // Spinner position 0 is a "select" placeholder and position 1 is the monthly spending
        // chart. The listener receives these positions.
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this.activity, R.layout.spinner_selected);
        adapterSpinner.setDropDownViewResource(R.layout.spinner_item);
        adapterSpinner.add(this.activity.getString(R.string.selecione));
        adapterSpinner.add(this.activity.getString(R.string.grafico_gastos_mensais));
        this.typeSpinner.setAdapter(adapterSpinner);
        this.typeSpinner.setOnItemSelectedListener(spinnerListener);

        FrameLayout fl_admob = (FrameLayout) this.rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(this.activity, 11, fl_admob);
    }

    @Override
    public final void loadData() {
        // A missing record closes the screen and loads nothing more.
        this.tipoDespesa = (TipoDespesaDTO)this.tipoDespesaDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (this.tipoDespesa == null) {
            this.finishWithResult();
            return;
        } else {
            this.nameView.setText(this.tipoDespesa.nome);
        }

        ArrayList<DespesaDTO> list;
        // Periodo 5 or no start date: every expense linked to this type is read without a date
        // limit. Because rows are sorted by Data descending, the last row gives the start and the
        // first row gives the end. For rows listed newest, middle, oldest, dataInicial becomes the
        // oldest date and dataFinal the newest.
        if (filter.periodo == 5 || filter.dataInicial == null) {
            list = this.expenseDao.rawList(" SELECT     D.* FROM     TbDespesa D INNER JOIN     TbDespesaTipoDespesa DT ON D.IdDespesa = DT.IdDespesa WHERE     DT.IdTipoDespesa = ? ORDER BY     D.Data DESC",
                    new String[]{String.valueOf(this.parametros.qtdAbasteci)});
            if (list.size() > 0) {
                DespesaDTO firstExpense = list.get(0);
                DespesaDTO lastExpense = list.get(list.size() - 1);
                filter.dataInicial = lastExpense.getCalendar().getTime();
                filter.dataFinal = firstExpense.getCalendar().getTime();
            } else {
                // With no expenses, both ends become the current moment, so the filter leaves this
                // branch with both dates set.
                filter.dataInicial = new java.util.Date();
                filter.dataFinal = new java.util.Date();
            }
            // updateDates() is called only in this branch, where the filter dates were rewritten.
            this.updateDates();
        } else {
            // Otherwise the query keeps the rows whose calendar day of D.Data lies between the two
            // dates formatted by AppUtils.formatDbDate. SQL BETWEEN includes both ends.
            list = this.expenseDao.rawList(" SELECT     D.* FROM     TbDespesa D INNER JOIN     TbDespesaTipoDespesa DT ON D.IdDespesa = DT.IdDespesa WHERE     DT.IdTipoDespesa = ? AND     date(strftime('%Y-%m-%d', D.Data)) BETWEEN ? AND ?  ORDER BY     D.Data DESC",
                    new String[]{String.valueOf(this.parametros.qtdAbasteci), AppUtils.formatDbDate(filter.dataInicial), AppUtils.formatDbDate(filter.dataFinal)});
        }
        double sum = 0.0;
        if (list.size() > 0) {
            // The total adds the value on each expense's link row for this type, not the expense's
            // own amount. An expense tied to several types therefore adds only what its link to
            // this type holds. Each expense costs one extra query.
            for (DespesaDTO expense : list) {
                String[] selectionArgs = new String[]{String.valueOf(expense.id), String.valueOf(this.parametros.qtdAbasteci)};
                DespesaTipoDespesaDTO expenseTypeJoin = (DespesaTipoDespesaDTO) this.expenseTypeJoinDao.queryFirst("IdDespesa=? AND IdTipoDespesa=? ", selectionArgs, null);
                sum += expenseTypeJoin.getValorArredondado();
            }
            this.totalView.setText(AppUtils.formatCurrency(sum, this.activity));
            // The chart picker is enabled only when the range holds at least one expense.
            // Otherwise the error message shows and the total reads zero.
            this.typeSpinner.setEnabled(true);
            this.errorMessageView.setVisibility(View.GONE);
        } else {
            this.errorMessageView.setVisibility(View.VISIBLE);
            this.typeSpinner.setEnabled(false);
            this.totalView.setText(AppUtils.formatCurrency(0.0, this.activity));
        }
    }

    @Override
    public final void setup() {
        this.reportActivity = GraficoDefaultActivity.class;
        this.layoutId = R.layout.visualizar_tipo_despesa_fragment;
        this.screenName = "Visualizar Tipo de Despesa";
        this.cadastroActivity = CadastroTipoDespesaActivity.class;
        this.expenseDao = new DespesaDAO(this.activity);
        // Reads the rows that loadData() casts to DespesaTipoDespesaDTO.
        this.expenseTypeJoinDao = new TabelaDao(this.activity, 3);
        this.tipoDespesaDao = new TipoDespesaDao(this.activity);
    }
}
