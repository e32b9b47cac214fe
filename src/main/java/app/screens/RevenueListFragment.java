/*
 * Lists revenue records for the vehicle in parametros.veiculoId, highest odometer first. While no
 * vehicle is set (id 0), export and new entries show a message instead. setup configures the
 * shared list screen and both DAOs. loadData2 looks up the vehicle and fills a ReceitaAdapter.
 */
package app.screens;

import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

import app.listing.ReceitaAdapter;

public class RevenueListFragment extends ListFragment<ReceitaDTO> {
  public ReceitaDAO revenueDao;
  public VeiculoDao vehicleDao;

  @Override public final void setup() {
    listActivity     = VisualizarDefaultActivity.class;
    layoutId         = br.com.ixdavel.ctncar.R.layout.listagem_fragment;
    screenName       = "Listagem de Receitas";
    emptyTitleRes    = br.com.ixdavel.ctncar.R.string.add_primeira_receita;
    emptyColorRes    = br.com.ixdavel.ctncar.R.color.add_receita;
    emptyImageRes    = br.com.ixdavel.ctncar.R.drawable.ic_add_receita;
    novoIconRes      = br.com.ixdavel.ctncar.R.drawable.ic_receita_branco;
    novoColorRes     = br.com.ixdavel.ctncar.R.color.ab_receita;
    novoStatusBarColorRes = br.com.ixdavel.ctncar.R.color.ab_receita_status_bar;
    exportEnabled    = true;
    cadastroActivity = CadastroReceitaActivity.class;
    tela             = 38;
    revenueDao       = new ReceitaDAO(activity);
    vehicleDao       = new VeiculoDao(activity);
  }

  @Override public final void onExport() {
    if (parametros.veiculoId == 0) {
      showMessage(br.com.ixdavel.ctncar.R.string.msg_cadastrar_veiculo);
    }
  }

  @Override public final void loadData2() {
    actionModeHolder = new ReceitaAdapter(getHostActivity());
    actionModeHolder.fragment = this;
    // If the vehicle lookup returns null, the adapter is still attached but gets no items, and
    // updateEmptyState is not called.
    VeiculoDTO veiculo = vehicleDao.findByPrimaryKey(parametros.veiculoId);
    if (veiculo != null) {
      actionModeHolder.veiculo = veiculo;
      // Filters on the IdVeiculo column and sorts by Odometro descending, so the highest reading
      // comes first.
      ArrayList<ReceitaDTO> list = revenueDao.listWhere(veiculo.id, "IdVeiculo",
        "Odometro DESC");
      actionModeHolder.setItems(list);
      updateEmptyState(list);
    }
    listView.setAdapter(actionModeHolder);
  }

  @Override public final void openNewItem() {
    // Without a vehicle, the user gets the register-vehicle message instead of the base class's
    // new-item flow.
    if (parametros.veiculoId == 0) {
      showMessage(br.com.ixdavel.ctncar.R.string.msg_cadastrar_veiculo);
    } else {
      super.openNewItem();
    }
  }
}
