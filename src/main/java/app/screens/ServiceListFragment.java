/*
 * Lists service records for the vehicle in parametros.veiculoId. While no vehicle is set (id 0),
 * export and new entries show a register-vehicle message. setup fills the shared list
 * configuration and creates the service and vehicle DAOs. loadData2 resolves the vehicle, then
 * loads its services into a ServicoAdapter.
 */
package app.screens;

import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

import app.listing.ServicoAdapter;

public class ServiceListFragment extends ListFragment<ServicoDTO> {
  public ServicoDao serviceDao;
  public VeiculoDao vehicleDao;

  @Override public final void setup() {
    listActivity     = VisualizarDefaultActivity.class;
    layoutId         = br.com.ixdavel.ctncar.R.layout.listagem_fragment;
    screenName       = "Listagem de Servicos";
    emptyTitleRes    = br.com.ixdavel.ctncar.R.string.add_primeiro_servico;
    emptyColorRes    = br.com.ixdavel.ctncar.R.color.add_servico;
    emptyImageRes    = br.com.ixdavel.ctncar.R.drawable.ic_add_servico;
    novoIconRes      = br.com.ixdavel.ctncar.R.drawable.ic_servico_branco;
    novoColorRes     = br.com.ixdavel.ctncar.R.color.ab_servico;
    novoStatusBarColorRes = br.com.ixdavel.ctncar.R.color.ab_servico_status_bar;
    exportEnabled    = true;
    cadastroActivity = CadastroServicoActivity.class;
    tela             = 21;
    serviceDao       = new ServicoDao(activity);
    vehicleDao       = new VeiculoDao(activity);
  }

  @Override public final void onExport() {
    if (parametros.veiculoId == 0) {
      showMessage(br.com.ixdavel.ctncar.R.string.msg_cadastrar_veiculo);
    }
  }

  @Override public final void loadData2() {
    actionModeHolder = new ServicoAdapter(getHostActivity());
    actionModeHolder.fragment = this;
    // A null lookup leaves the adapter empty and skips updateEmptyState, but the adapter is still
    // set on the list.
    VeiculoDTO veiculo = vehicleDao.findByPrimaryKey(parametros.veiculoId);
    if (veiculo != null) {
      actionModeHolder.veiculo = veiculo;
      // Sorts by Odometro descending and then by Data descending. Two services at the same
      // odometer reading show the newer date first.
      ArrayList<ServicoDTO> list = serviceDao.listWhere(veiculo.id,
        "IdVeiculo", "Odometro DESC, Data DESC");
      actionModeHolder.setItems(list);
      updateEmptyState(list);
    }
    listView.setAdapter(actionModeHolder);
  }

  @Override public final void openNewItem() {
    // Without a vehicle, the message replaces the base class's new-item flow.
    if (parametros.veiculoId == 0) {
      showMessage(br.com.ixdavel.ctncar.R.string.msg_cadastrar_veiculo);
    } else {
      super.openNewItem();
    }
  }
}
