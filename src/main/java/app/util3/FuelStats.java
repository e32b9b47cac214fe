/*
 * Accumulates fuel-up totals and per-entry extremes for one vehicle and fuel type, and lazily
 * resolves that fuel's record and unit label. Callers feed entries one by one into accumulate. The
 * minimum fields use zero as an unset marker.
 */
package app.util3;

import android.content.Context;

import app.sync.FuelFormatter;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;

public final class FuelStats {
    
    public double totalQuantity;
    public double totalCost;
    public final Context context;
    public final int vehicleId;
    public final int fuelType;
    public CombustivelDTO fuel;
    public String fuelNameCache;
    public double minCost;
    public double maxCost;
    public double maxValue;
    public double minValue;
    public double lastValue;
    public double maxLiters;
    public double minLiters;
    public double lastLiters;
    public String fuelName;
    
    public FuelStats(Context context, int vehicleId, int fuelType) {
        this.context = context;
        this.vehicleId = vehicleId;
        this.fuelType = fuelType;
    }
    
    /**
     * Adds entry.totalValue and entry.volume to the totals, and tracks the min, max and last of
     * entry.unitPrice, pricePerLiter and liters. A minimum is replaced while it is still zero or
     * when a smaller positive value arrives: costs 5.2, then 4.9, then 0 leave minCost at 4.9.
     * Maxima start at zero, so negative values never register, and last values change only on
     * positive input.
     */
    public final void accumulate(double pricePerLiter, double liters, FuelEntry2 entry) {
        
        // valores totais
        totalCost += entry.totalValue;
        totalQuantity += entry.volume;
        
        double cost = entry.unitPrice;
        // preco mais barato
        if((cost > 0 && minCost > cost) || minCost==0)
            minCost=cost;
        
        // preco mais caro
        if(maxCost < cost)
            maxCost = cost;
        
        // valor por litro mais barato
        if((pricePerLiter > 0 && minValue > pricePerLiter) || minValue==0)
            minValue = pricePerLiter;
        
        // valor por litro mais caro
        if(maxValue < pricePerLiter)
            maxValue = pricePerLiter;
        
        // valor por litro mais atual
        if(pricePerLiter > 0)
            lastValue = pricePerLiter;
        
        if((liters > 0 && minLiters > liters) || minLiters==0)
            minLiters=liters;
        
        if(maxLiters < liters)
            maxLiters = liters;
        
        if(liters > 0)
            lastLiters = liters;
    }
    
    /**
     * Loads the fuel record by fuelType from CombustivelDao on first use and caches it. Later
     * calls return the cached object without another lookup.
     */
    public final CombustivelDTO getFuel() {
        if(fuel==null) {
            CombustivelDao fuelDao = new CombustivelDao(context);
            fuel = (CombustivelDTO) fuelDao.findByPrimaryKey(fuelType);
        }
        return fuel;
    }
    
    /**
     * Cached after the first call, the unit label comes from FuelFormatter for this vehicle and
     * the fuel's type id.
     */
    public final String getFuelName() {
        if(fuelNameCache==null) {
            CombustivelDTO fuel = getFuel();
            FuelFormatter formatter =new FuelFormatter(context, vehicleId);
            fuelNameCache = formatter.getUnitLabel(fuel.getFuelTypeId());
        }
        return fuelNameCache;
    }
}
