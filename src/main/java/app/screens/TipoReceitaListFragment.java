/*
 * Lists stored TipoReceitaDTO records. setup sets the layout, the empty-state title, color and
 * image, the view and registration activities, screen code 40 and the DAO. loadData2 fills a new
 * adapter from every stored record, updates the empty state from the same list and attaches the
 * adapter.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoReceitaActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;

import java.util.ArrayList;

import app.listing.ServiceListAdapter;

public class TipoReceitaListFragment extends ListFragment<TipoReceitaDTO> {

    public TipoReceitaDAO tipoReceitaDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Tipo de Receitas";

        emptyTitleRes = R.string.add_primeiro_tipo_receita;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_tipo_receita;

        cadastroActivity = CadastroTipoReceitaActivity.class;

        tela = 40;

        tipoReceitaDao = new TipoReceitaDAO(activity);
    }

    @Override
    public final void loadData2() {
        // Each load replaces the adapter with a new one that holds a reference back to this
        // fragment.
        actionModeHolder = new ServiceListAdapter(getHostActivity());
        actionModeHolder.fragment = this;

        ArrayList<TipoReceitaDTO> lista = tipoReceitaDao.listAll();

        actionModeHolder.setItems(lista);

        updateEmptyState(lista);

        listView.setAdapter(actionModeHolder);
    }
}
