/*
 * Lists fuel stations in a ListFragment. setup fills the base class's screen configuration and
 * creates the DAO. loadData2 then builds an adapter over the stations returned by listAll.
 */
package app.screens;

import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;

import java.util.ArrayList;

import app.listing.NameAdapter;

public class FuelStationListFragment extends ListFragment<PostoCombustivelDTO> {
  public PostoCombustivelDAO stationDao;

  @Override public final void setup() {
    listActivity    = VisualizarDefaultActivity.class;
    layoutId        = br.com.ixdavel.ctncar.R.layout.listagem_fragment;
    screenName      = "Listagem de Postos de Combustiveis";
    emptyTitleRes   = br.com.ixdavel.ctncar.R.string.add_primeiro_posto_combustivel;
    emptyColorRes   = br.com.ixdavel.ctncar.R.color.add_default;
    emptyImageRes   = br.com.ixdavel.ctncar.R.drawable.ic_add_posto_combustivel;
    cadastroActivity = CadastroPostoCombustivelActivity.class;
    tela            = 18;
    // loadData2 depends on setup having run first, because stationDao is only assigned here.
    stationDao      = new PostoCombustivelDAO(activity);
  }

  @Override public final void loadData2() {
    // A new adapter is made on each load and linked back to this screen through fragment.
    // updateEmptyState gets the same list, so the empty view agrees with what the adapter shows.
    actionModeHolder = new NameAdapter(getHostActivity());
    actionModeHolder.fragment = this;
    ArrayList<PostoCombustivelDTO> list = stationDao.listAll();
    actionModeHolder.setItems(list);
    updateEmptyState(list);
    listView.setAdapter(actionModeHolder);
  }
}
