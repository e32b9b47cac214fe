/*
 * Feeds the vehicle fuel report list, where each entry in items is a FuelEntry whose id doubles as
 * the row's view type. onCreateViewHolder maps type 1 to the header StatsHolder, 2 to the tank
 * FuelStatsViewHolder and 3 to the charts ChartSpinnerHolder, each built with this adapter.
 * Binding hands only the position to the holder's bindItem, so whatever a holder shows must be
 * reached from that position and the adapter it holds.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.VehicleCostSummary;

import app.screens.MultiListener;
import app.util3.FuelEntry;

import java.util.ArrayList;

public final class VehicleReportAdapter extends RecyclerView.Adapter {
    public MultiListener callback;
    public final Context context;
    public final VehicleCostSummary database;

    //array de items do relatorio
    public ArrayList items;
    public final FiltroRelatorioDTO filter;
    
    public int viewMode;

    public VehicleReportAdapter(Context context, VehicleCostSummary database, FiltroRelatorioDTO filtroRelatorioDTO) {
        this.viewMode = 0;
        this.database = database;
        this.filter = filtroRelatorioDTO;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null items list counts as empty.
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int n) {
        // Ids 1, 2 and 3 are the only types with a layout below, so every item must carry one of
        // them.
        return ((FuelEntry) this.items.get(n)).id;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        // Every holder created below must be an IndexedViewHolder, or this cast fails.
        IndexedViewHolder indexedViewHolder = (IndexedViewHolder) viewHolder;
        indexedViewHolder.bindItem(n);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup layoutInflater, int viewType) {

        // Inflating from the parent's context gives each row the theme of the list it lives in.
        LayoutInflater layoutInflater12 = LayoutInflater.from(layoutInflater.getContext());
        switch (viewType) {
            case 1: {
                View view = layoutInflater12.inflate(R.layout.relatorio_veiculo_abastecimento_header, layoutInflater, false);
                return new StatsHolder(this, view);
            }
            case 2: {
                View view = layoutInflater12.inflate(R.layout.relatorio_veiculo_abastecimento_tanque, layoutInflater, false);
                FuelStatsViewHolder viewHolder = new FuelStatsViewHolder(this, view);
                return viewHolder;
            }
            case 3: {
                View view = layoutInflater12.inflate(R.layout.relatorio_veiculo_abastecimento_graficos, layoutInflater, false);
                ChartSpinnerHolder spinnerHolder = new ChartSpinnerHolder(this, view);
                return spinnerHolder;
            }
        }
        return null;
    }

}
