/*
 * Lists all registered fuels through a FuelListAdapter, with dividers turned on. setup sets the
 * base-class screen fields and creates the CombustivelDao that loadData2 reads. No vehicle or plan
 * check gates loading or creating here.
 */
package app.screens;

import app.listing.FuelListAdapter;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroCombustivelActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;

import java.util.ArrayList;

public class CombustivelListFragment extends ListFragment<CombustivelDTO> {
    public CombustivelDao combustivelDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;

        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Combustiveis";
        emptyTitleRes = R.string.add_primeiro_combustivel;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_combustivel;
        cadastroActivity = CadastroCombustivelActivity.class;
        tela = 9;
        useDivider = true;

        combustivelDao = new CombustivelDao(activity);
    }

    @Override
    public final void loadData2() {
        // Each load builds a new adapter, sets the listAll result and updates the empty state from
        // that same list before binding. An empty table therefore shows the empty view configured
        // in setup.
        actionModeHolder = new FuelListAdapter(getHostActivity());
        actionModeHolder.fragment = this;
        ArrayList<CombustivelDTO> itens = combustivelDao.listAll();
        actionModeHolder.setItems(itens);
        updateEmptyState(itens);
        listView.setAdapter(actionModeHolder);
    }
}
