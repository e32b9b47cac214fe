/*
 * Shows one fueling record together with its cost split entries and its neighbouring fuelings by
 * odometer. loadData finds the fueling, looks up the previous and next fuelings of the same
 * vehicle, and builds a typed list of StateHolder entries for VisualizarAbastecimentoAdapter. The
 * list holds one entry with count 1 for the record, one entry with count 2 per FuelPeriod, and a
 * final entry with count 3 for the same record. Deleting goes through the DAO created in setup.
 */
package app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.RegistroAbastecimento;
import app.listing.VisualizarAbastecimentoAdapter;
import app.util3.FuelPeriod;
import app.util3.StateHolder;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

public class FuelingDetailFragment extends VisualizarBaseFragment {

    public RecyclerView itemsRecyclerView;
    public AbastecimentoDAO fuelingDao;
    public AbastecimentoDTO fueling;

    @Override
    public final void onDataChanged() {
        // The host is marked for reload before the delete, and afterDelete receives the result
        // of deleteWithSync.
        refreshHost();
        afterDelete(fuelingDao.deleteWithSync(fueling.id));
    }

    @Override
    public final void initViews() {
        super.initViews();
        itemsRecyclerView = rootView.findViewById(R.id.rv_itens);
        itemsRecyclerView.setHasFixedSize(false);
        // The item count varies with the number of FuelPeriod entries, so the size is not declared
        // fixed.
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public final void loadData() {
        // A missing record closes the screen, and the return skips all of the list building below.
        fueling = (AbastecimentoDTO) fuelingDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (fueling == null) {
            finishWithResult();
            return;
        }
        // The vehicle comes from the fueling itself, and the adapter needs it to display the
        // entries.
        VeiculoDTO vehicle = new VeiculoDao(activity).findByPrimaryKey(fueling.idVeiculo);
        VisualizarAbastecimentoAdapter adapter = new VisualizarAbastecimentoAdapter(activity, vehicle);

        ArrayList<StateHolder> items = new ArrayList<>();
        ArrayList<FuelPeriod> listaRateios;

        RegistroAbastecimento registroAbastecimento = new RegistroAbastecimento(1);
        AbastecimentoDAO abastecimentoDao = new AbastecimentoDAO(activity);
        // The previous fueling is the one with the highest odometer below this one, and the next
        // is the one with the lowest odometer above it, both for the same vehicle. For odometers
        // 1000, 1500 and 2000 with the current at 1500, these are 1000 and 2000. Strict
        // comparisons exclude readings equal to the current one.
        registroAbastecimento.anterior = (AbastecimentoDTO) abastecimentoDao.queryFirst("IdVeiculo=? AND Odometro<?", new String[]{String.valueOf(fueling.idVeiculo), String.valueOf(fueling.odometro)}, "Odometro DESC");
        registroAbastecimento.proximo = (AbastecimentoDTO) abastecimentoDao.queryFirst("IdVeiculo=? AND Odometro>?", new String[]{String.valueOf(fueling.idVeiculo), String.valueOf(fueling.odometro)}, "Odometro ASC");
        // The rateios of the matched record drive the loop below, one count-2 entry each.
        registroAbastecimento.abastecimento = abastecimentoDao.findMatching(fueling);
        listaRateios = registroAbastecimento.abastecimento.rateios;

        StateHolder stateHolder = new StateHolder();
        stateHolder.count = 1;
        stateHolder.target = registroAbastecimento;
        items.add(stateHolder);

        for (FuelPeriod rateio : listaRateios) {
            StateHolder ds = new StateHolder();
            ds.count = 2;
            ds.entry = rateio;
            items.add(ds);
        }

        StateHolder stateHolderFooter = new StateHolder();
        stateHolderFooter.count = 3;
        // The last entry carries the same record as the first, and only its count tells them
        // apart.
        stateHolderFooter.target = registroAbastecimento;
        items.add(stateHolderFooter);

        adapter.itens = items;
        adapter.listener = new MultiListener(this, 1);

        // A new adapter is created and attached on every load, replacing any previous one.
        itemsRecyclerView.setAdapter(adapter);
    }

    @Override
    public final void setup() {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_abastecimento_fragment;
        screenName = "Visualizar Abastecimento";
        cadastroActivity = CadastroAbastecimentoActivity.class;
        fuelingDao = new AbastecimentoDAO(activity);
    }
}
