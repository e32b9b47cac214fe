/*
 * Lists stored TipoServicoDTO records. setup sets the layout, the empty-state title, color and
 * image, the view and registration activities, screen code 30 and the DAO. loadData2 fills a new
 * adapter from every stored record, updates the empty state from the same list and attaches the
 * adapter.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoServicoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;

import java.util.ArrayList;

import app.listing.NameListAdapter2;

public class TipoServicoListFragment extends ListFragment<TipoServicoDTO> {

    public TipoServicoDAO tipoServicoDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Tipo de Servicos";

        emptyTitleRes = R.string.add_primeiro_tipo_servico;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_tipo_servico;

        cadastroActivity = CadastroTipoServicoActivity.class;

        tela = 30;

        tipoServicoDao = new TipoServicoDAO(activity);
    }

    @Override
    public final void loadData2() {
        // The adapter is rebuilt on every load and linked back to this fragment before its items
        // are set.
        actionModeHolder = new NameListAdapter2(getHostActivity());
        actionModeHolder.fragment = this;

        ArrayList<TipoServicoDTO> lista = tipoServicoDao.listAll();

        actionModeHolder.setItems(lista);

        updateEmptyState(lista);

        listView.setAdapter(actionModeHolder);
    }
}
