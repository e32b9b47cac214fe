/*
 * Shows every stored place in a list, reusing the ListFragment base for the empty placeholder, the
 * registration screen and the list view. setup fills the fields the base class reads. loadData2
 * reads all rows through localDao, hands them to a new NameListAdapter and updates the empty state
 * before attaching the adapter.
 */
package app.screens;

import app.listing.NameListAdapter;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;

import java.util.ArrayList;

public class ListagemLocalFragment extends ListFragment<LocalDTO>
{
    public LocalDAO localDao;

    @Override
    public final void setup()
    {
        listActivity = VisualizarDefaultActivity.class;

        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Local";
        emptyTitleRes = R.string.add_primeiro_local;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_local;
        cadastroActivity = CadastroLocalActivity.class;
        tela = 36;

        localDao = new LocalDAO(activity);
    }

    @Override
    public final void loadData2()
    {
        NameListAdapter adapter = new NameListAdapter(getHostActivity());
        actionModeHolder = adapter;
        adapter.fragment = ListagemLocalFragment.this;

        ArrayList<LocalDTO> list = localDao.listAll();
        adapter.setItems(list);
        // The empty state is decided from the same list that was given to the adapter, so both
        // reflect one query.
        updateEmptyState(list);

        listView.setAdapter(adapter);
    }
}
