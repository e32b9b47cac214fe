/*
 * Accumulates FuelEntry2 items for one vehicle and period type, keeping running sums of their
 * totalValue and volume. getUnitLabel formats consumption followed by a unit label that is built
 * once and cached. getEfficiencyPercent compares totalLiters with a per-vehicle value read from
 * VeiculoDao on each call.
 */
package app.util3;

import android.content.Context;

import app.sync.FuelFormatter;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

public final class FuelPeriod {
    public double totalDistance = 0;
    public double totalLiters = 0;
    public boolean hasPrice = false;
    public boolean hasAdditional = false;
    public double consumption = 0;
    public double costPerDistance = 0;
    public TipoCombustivelDTO fuelType;
    public final ArrayList<FuelEntry2> items = new ArrayList<FuelEntry2>();
    public final Context context;
    public final int vehicleId;
    public final int periodType;
    public String unitLabel;

    public FuelPeriod(Context context, int vehicleId, int periodType) {
        this.context = context;
        this.vehicleId = vehicleId;
        this.periodType = periodType;
    }

    public void addItem(FuelEntry2 item) {
        items.add(item);

        totalDistance += item.totalValue;
        totalLiters += item.volume;

        // hasPrice latches: once any added item has isFull set, it stays true for all later items.
        if (!hasPrice)
            hasPrice = item.isFull;
    }

    public String getUnitLabel() {
        // The label is built on the first call only; later calls reuse the cached string, even if
        // the formatter's inputs change.
        if (unitLabel == null){
            FuelFormatter formatter = new FuelFormatter(context, vehicleId);
            unitLabel = formatter.getUnitLabel(periodType);
        }
        return AppUtils.formatMoney(consumption, context) + " " + unitLabel;
    }

    public int getEfficiencyPercent() {
        int result = 0;
        VeiculoDao veiculoDao = new VeiculoDao(context);
        double volume = veiculoDao.getVehicleValueByType(vehicleId, periodType);
        double required = totalLiters;

        // The result is truncated toward zero, e.g. totalLiters 30 against volume 50 gives 60; a
        // volume of 0 or less leaves the result at 0 and skips the division.
        if (volume > 0)
            result = (int) ((required * 100d)/volume);

        return result;
    }
}
