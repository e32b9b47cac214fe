/*
 * Lists the refuelings of the vehicle in parametros.veiculoId, in the reverse of the order the DAO
 * returns them. setup fills the base-class screen fields and creates both DAOs. loadData2 uses
 * those DAOs to resolve the vehicle, fetch its refuelings and bind them to a new FuelAdapter.
 * onExport and openNewItem show the register-vehicle message when veiculoId is 0.
 */
package app.screens;

import app.listing.FuelAdapter;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;
import java.util.Collections;

/**
 * List of refuelings for the vehicle in parametros.veiculoId. Every action here first checks that
 * a vehicle is selected.
 */
public class AbastecimentoListFragment extends ListFragment<AbastecimentoDTO> {
    public AbastecimentoDAO abastecimentoDao;
    public VeiculoDao veiculoDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        cadastroActivity = CadastroAbastecimentoActivity.class;

        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Abastecimentos";
        emptyTitleRes = R.string.add_primeiro_abastecimento;
        emptyColorRes = R.color.add_abastecimento;
        emptyImageRes = R.drawable.ic_add_abastecimento;
        novoIconRes = R.drawable.ic_abastecimento_branco;
        novoColorRes = R.color.ab_abastecimento;
        novoStatusBarColorRes = R.color.ab_abastecimento_status_bar;
        exportEnabled = true;
        tela = 6;

        // The DAOs are built from activity here, so setup has to run before loadData2 dereferences
        // them.
        abastecimentoDao = new AbastecimentoDAO(activity);
        veiculoDao = new VeiculoDao(activity);
    }

    @Override
    public final void onExport() {
        if (parametros.veiculoId == 0) {
            showMessage(R.string.msg_cadastrar_veiculo);
        }
    }

    @Override
    public final void loadData2() {
        // A new adapter is made on every load and bound to listView even when the vehicle lookup
        // returns null. In that case it has no items and updateEmptyState is not called.
        actionModeHolder = new FuelAdapter(getHostActivity());
        actionModeHolder.fragment = this;
        VeiculoDTO veiculo = veiculoDao.findByPrimaryKey(parametros.veiculoId);
        if (veiculo != null) {
            actionModeHolder.veiculo = veiculo;
            // The query uses the id of the vehicle row found above, and both period arguments are
            // null.
            ArrayList<AbastecimentoDTO> itens = abastecimentoDao.listByVehiclePeriod(veiculo.id, null, null, false);
            // The reversal happens in place, so the adapter and the empty-state check both see the
            // same reversed list.
            Collections.reverse(itens);
            actionModeHolder.setItems(itens);
            updateEmptyState(itens);
        }
        listView.setAdapter(actionModeHolder);
    }

    @Override
    public final void openNewItem() {
        // A veiculoId of 0 blocks creation with the message; otherwise super opens
        // cadastroActivity as usual.
        if (parametros.veiculoId == 0) {
            showMessage(R.string.msg_cadastrar_veiculo);
        } else {
            super.openNewItem();
        }
    }
}
