/*
 * Builds a vehicle report list from the VehicleCostSummary held in supplyDao. loadData() turns its
 * general statistics into one totals row, one row for each entry in tiposStats, and a closing row,
 * and hands them to a VehicleReportAdapter shown in the RecyclerView. loadData() does nothing
 * until something assigns supplyDao, because setup() does not set it.
 */
package app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.EstatisticasVeiculo;
import br.com.ixdavel.ctncar.db.VehicleCostSummary;

import java.util.ArrayList;

import app.listing.VehicleReportAdapter;
import app.util3.FuelEntry;
import app.util3.FuelSummary;

public class VehicleSupplyChartFragment extends AbstractChartFragment {

    public VehicleCostSummary supplyDao;
    public RecyclerView itemsRecyclerView;

    @Override
    public final void initViews() {
        this.itemsRecyclerView = this.rootView.findViewById(R.id.rv_itens);
        this.itemsRecyclerView.setHasFixedSize(false);
        this.itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
    }

    @Override
    public final void loadData() {
        if (this.supplyDao != null) {
            EstatisticasVeiculo stats = this.supplyDao.generalCosts;
            VehicleReportAdapter adapter = new VehicleReportAdapter(this.activity, this.supplyDao, filterProvider.getReportFilter());
            adapter.callback = new MultiListener(this, 0);
            ArrayList<FuelEntry> items = new ArrayList<FuelEntry>();

            // Row kinds: 1 = vehicle totals, 2 = one per summary, 3 = closing row
            FuelEntry statsItem = new FuelEntry();
            statsItem.vehicle = stats;
            statsItem.id = 1;
            items.add(statsItem);
            // count numbers the summary rows from 1, in the order of tiposStats.
            int count = 1;
            for (FuelSummary stat : (ArrayList<FuelSummary>) stats.tiposStats) {
                FuelEntry item = new FuelEntry();
                item.summary = stat;
                item.id = 2;
                item.count = count++;
                items.add(item);
            }

            FuelEntry emptyItem = new FuelEntry();
            emptyItem.id = 3;
            items.add(emptyItem);

            // viewMode ends equal to the number of type-2 rows, which is the size of tiposStats.
            // With two summaries it is 2, and with none it is 0.
            adapter.items = items;
            adapter.viewMode = 0;
            for (FuelEntry item : items) {
                if (item.id == 2) adapter.viewMode++;
            }

            this.itemsRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public final void setup() {
        this.chartActivityClass = GraficoDefaultActivity.class;
        this.layoutId = R.layout.relatorio_veiculo_abastecimento;
        this.screenName = "Relatorio Veiculo Abastecimento";
    }
}
