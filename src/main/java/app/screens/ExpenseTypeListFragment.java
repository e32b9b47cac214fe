/*
 * Lists the expense types returned by the DAO's listAll in the shared list screen. setup fills the
 * base-class fields and creates the DAO. loadData2 then builds the adapter, fills it, updates the
 * empty-state view from the same list and attaches the adapter to listView. setup must therefore
 * run before loadData2.
 */
package app.screens;

import app.listing.ServiceNameListAdapter;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoDespesaActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;

import java.util.ArrayList;

public class ExpenseTypeListFragment extends ListFragment<TipoDespesaDTO> {
    public TipoDespesaDao expenseTypeDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Tipo de Despesas";
        emptyTitleRes = R.string.add_primeiro_tipo_despesa;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_tipo_despesa;
        cadastroActivity = CadastroTipoDespesaActivity.class;
        tela = 24;

        // Created here because loadData2 queries it and has no null check of its own.
        expenseTypeDao = new TipoDespesaDao(activity);
    }

    @Override
    public final void loadData2() {
        actionModeHolder = new ServiceNameListAdapter(getHostActivity());
        actionModeHolder.fragment = this;

        ArrayList<TipoDespesaDTO> services = expenseTypeDao.listAll();
        // The same list feeds the adapter and updateEmptyState, so the empty view matches exactly
        // what the adapter shows.
        actionModeHolder.setItems(services);

        updateEmptyState(services);
        listView.setAdapter(actionModeHolder);
    }
}
