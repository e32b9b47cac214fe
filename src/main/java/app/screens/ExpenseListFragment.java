/*
 * Configures a list screen of expense records. setup() fills the inherited screen settings and
 * creates both DAOs. loadData2() builds a DespesaAdapter, looks up the current vehicle and fills
 * the adapter from that vehicle's expenses. Opening a new item is refused with a message while
 * veiculoId is 0, and export shows the same message in that case.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

import app.listing.DespesaAdapter;

/**
 * Lists the expenses of the vehicle in parametros.veiculoId, newest first.
 */
public class ExpenseListFragment extends ListFragment<DespesaDTO> {

    public DespesaDAO expenseDao;
    public VeiculoDao vehicleDao;

    @Override
    public final void setup() {
        this.listActivity = VisualizarDefaultActivity.class;
        this.layoutId = R.layout.listagem_fragment;
        this.screenName = "Listagem de Despesas";
        this.emptyTitleRes = R.string.add_primeira_despesa;
        this.emptyColorRes = R.color.add_despesa;
        this.emptyImageRes = R.drawable.ic_add_despesa;
        this.novoIconRes = R.drawable.ic_despesa_branco;
        this.novoColorRes = R.color.ab_despesa;
        this.novoStatusBarColorRes = R.color.ab_despesa_status_bar;
        
        this.exportEnabled = true;
        this.cadastroActivity = CadastroDespesaActivity.class;
        this.tela = 12;
        
        this.expenseDao = new DespesaDAO(this.activity);
        this.vehicleDao = new VeiculoDao(this.activity);
    }

    @Override
    public final void onExport() {
        // Only the no-vehicle case is handled here: with a vehicle id of 0 the user is asked to
        // register one, and this method does nothing else.
        if (parametros.veiculoId == 0) {
            showMessage(R.string.msg_cadastrar_veiculo);
        }
    }

    @Override
    public final void loadData2() {
        // A new adapter is made on each load. It is attached to the list even when the vehicle
        // lookup returns null, and in that case no items are set on it here.
        this.actionModeHolder = new DespesaAdapter(getHostActivity());
        this.actionModeHolder.fragment = this;
        VeiculoDTO vehicle = this.vehicleDao.findByPrimaryKey(parametros.veiculoId);
        if (vehicle != null) {
            ((DespesaAdapter)actionModeHolder).veiculo = vehicle;
            // Filters on the IdVeiculo column, equal to the found vehicle's id, sorted by Data
            // descending. updateEmptyState then receives the same list.
            ArrayList<DespesaDTO> expenses = this.expenseDao.listWhere(vehicle.id, "IdVeiculo", "Data DESC");
            actionModeHolder.setItems(expenses);
            updateEmptyState(expenses);
        }


        this.listView.setAdapter(actionModeHolder);
    }

    @Override
    public final void openNewItem() {
        // With no vehicle chosen, the user gets a message instead of the base class's new-item
        // flow.
        if (this.parametros.veiculoId == 0) {
            this.showMessage(R.string.msg_cadastrar_veiculo);
        } else {
            super.openNewItem();
        }
    }
}
