/*
 * Shows the trips of one vehicle as a list. setup fills in the screen's layout, empty-state
 * resources and DAOs. loadData2 then looks up the vehicle by parametros.veiculoId, loads its trips
 * into a TripAdapter and attaches that adapter to listView. The export and new-item actions only
 * proceed past a message when a vehicle id is set.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

import app.listing.TripAdapter;

/**
 * Trip list for the vehicle in parametros.veiculoId. An id of 0 means no vehicle is chosen, so
 * export and new-trip only show a message.
 */
public class PercursoListFragment extends ListFragment<PercursoDTO> {
    /**
     * Both DAOs are created in setup from activity, so they are null until setup has run.
     */
    public VeiculoDao vehicleDao;
    public PercursoDAO percursoDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Percurso";
        emptyTitleRes = R.string.add_primeiro_percurso;
        emptyColorRes = R.color.add_percurso;
        emptyImageRes = R.drawable.ic_add_percurso;
        novoIconRes = R.drawable.ic_percurso_branco;
        novoColorRes = R.color.ab_percurso;
        novoStatusBarColorRes = R.color.ab_percurso_status_bar;
        exportEnabled = true;
        cadastroActivity = CadastroPercursoActivity.class;
        tela = 33;
        vehicleDao = new VeiculoDao(activity);
        percursoDao = new PercursoDAO(activity);
    }

    @Override
    public final void onExport() {
        if (parametros.veiculoId == 0) {
            showMessage(R.string.msg_cadastrar_veiculo);
        }
    }

    @Override
    public final void loadData2() {
        TripAdapter adapter = new TripAdapter(getHostActivity());
        adapter.fragment = this;
        actionModeHolder = adapter;

        // A fresh adapter is built on every load and also becomes actionModeHolder. If no vehicle
        // matches the id, no items are set and updateEmptyState is skipped.
        VeiculoDTO vehicle = vehicleDao.findByPrimaryKey(parametros.veiculoId);
        if (vehicle != null) {
            adapter.veiculo = vehicle;

            // Trips are fetched with the vehicle's id, the column name IdVeiculo and the ordering
            // OdometroInicial DESC, so the highest starting odometer comes first.
            ArrayList<PercursoDTO> items = percursoDao.listWhere(vehicle.id, "IdVeiculo", "OdometroInicial DESC");
            adapter.setItems(items);

            updateEmptyState(items);
        }

        // The adapter is attached even when no vehicle was found, which leaves the list empty.
        listView.setAdapter(adapter);
    }

    @Override
    public final void openNewItem() {
        // The base implementation runs only when a vehicle id is set.
        if (parametros.veiculoId == 0) {
            showMessage(R.string.msg_cadastrar_veiculo);
        } else {
            super.openNewItem();
        }
    }
}
