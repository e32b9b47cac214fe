/*
 * Report-list row holding a spinner of chart choices, where picking one asks the adapter's
 * callback fragment to open that chart. The constructor fills the spinner with a prompt followed
 * by nine chart titles and wires a SpinnerSelectionListener of kind 0. That listener maps the
 * chosen position to a chart code and calls sendSelection.
 */
package app.listing;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.screens.MultiListener;
import app.screens.VehicleSupplyChartFragment;
import app.util3.FuelEntry;
import br.com.ixdavel.ctncar.R;

public final class ChartSpinnerHolder extends IndexedViewHolder {
    public final VehicleReportAdapter parent;
    public final Spinner spinner;

    public ChartSpinnerHolder(VehicleReportAdapter vehicleReportAdapter, View view) {
        super(view);
        this.parent = vehicleReportAdapter;
        // Kind 0 makes SpinnerSelectionListener treat its target as this holder, translating
        // positions 1 to 9 into chart codes 132 to 140.
        SpinnerSelectionListener spinnerSelectionListener = new SpinnerSelectionListener(this, 0);
        this.spinner = (Spinner) view.findViewById(R.id.SP_Graficos);
        Context context = vehicleReportAdapter.context;
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.spinner_selected);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        // Entry 0 is the prompt: the listener opens nothing for it and resets the spinner to it
        // after every choice, so the same chart can be picked again.
        arrayAdapter.add(context.getString(R.string.selecione));
        arrayAdapter.add(context.getString(R.string.grafico_combustiveis));
        arrayAdapter.add(context.getString(R.string.grafico_distancia_abastecimento));
        arrayAdapter.add(context.getString(R.string.grafico_preco_combustiveis));
        arrayAdapter.add(context.getString(R.string.grafico_postos_combustiveis));
        arrayAdapter.add(context.getString(R.string.grafico_gastos_mensais));
        arrayAdapter.add(context.getString(R.string.grafico_medias));
        arrayAdapter.add(context.getString(R.string.grafico_medias_combustiveis));
        arrayAdapter.add(context.getString(R.string.grafico_medias_postos_combustiveis));
        arrayAdapter.add(context.getString(R.string.grafico_medias_tipo_motivo));
        this.spinner.setAdapter(arrayAdapter);
        this.spinner.setOnItemSelectedListener(spinnerSelectionListener);
    }

    /**
     * Does nothing when the adapter has no callback; otherwise the callback's target is cast to
     * VehicleSupplyChartFragment.
     */
    public static void sendSelection(ChartSpinnerHolder chartSpinnerHolder, int i) {
        MultiListener multiListener = chartSpinnerHolder.parent.callback;
        if (multiListener != null) {
            ((VehicleSupplyChartFragment) multiListener.target).openChartActivity(i);
        }
    }

    @Override // app.listing.IndexedViewHolder
    public final void bindItem(int i) {
        FuelEntry fuelEntry = (FuelEntry) this.parent.items.get(i);
    }
}
