/*
 * Lists stored TipoMotivoDTO records: setup sets the layout, the empty-state title, color and
 * image, the view and registration activities, screen code 27 and the DAO. loadData2 fills a new
 * adapter from every stored record, updates the empty state from the same list and attaches the
 * adapter.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoMotivoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;

import java.util.ArrayList;

import app.listing.VehicleNameListAdapter;

public class TipoMotivoListFragment extends ListFragment<TipoMotivoDTO> {

    public TipoMotivoDAO tipoMotivoDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Tipo de Motivo";

        emptyTitleRes = R.string.add_primeiro_motivo;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_motivo;

        cadastroActivity = CadastroTipoMotivoActivity.class;
        tela = 27;

        tipoMotivoDao = new TipoMotivoDAO(activity);
    }

    @Override
    public final void loadData2() {
        // A fresh adapter is created on every load and given a back-reference to this fragment
        // before items are set.
        actionModeHolder = new VehicleNameListAdapter(getHostActivity());
        actionModeHolder.fragment = this;

        ArrayList<TipoMotivoDTO> lista = tipoMotivoDao.listAll();

        actionModeHolder.setItems(lista);

        updateEmptyState(lista);

        listView.setAdapter(actionModeHolder);
    }
}
