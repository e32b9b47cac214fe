/*
 * Rolls a series of FuelPeriod groups into one summary. Each accumulate call adds the group's
 * totals, widens the value and date ranges, tracks the min, max and last consumption and
 * costPerDistance, and merges the group's items into one FuelStats per fuel id. Zero serves as the
 * not-yet-set marker for firstLiters and the min fields. getUnitLabel builds its label from
 * FuelFormatter on first use and caches it.
 */
package app.util3;

import android.content.Context;

import app.sync.FuelFormatter;

import java.util.ArrayList;
import java.util.Date;

public final class FuelSummary {
    public final Context context;
    public final int vehicleId;
    public final int periodType;

    public Date startDate, endDate;
    public String unitLabel;
    public String label;
    public double minValue, maxValue;

    public double totalDistance = 0;
    public double totalLiters = 0;
    public double firstLiters = 0;
    public double minPrice = 0;
    public double maxPrice = 0;
    public double lastPrice = 0;
    public double minAverage = 0;
    public double maxAverage = 0;

    public final ArrayList<FuelStats> items = new ArrayList<FuelStats>();

    public FuelSummary(Context context, int vehicleId, int periodType){
        this.context = context;
        this.vehicleId = vehicleId;
        this.periodType = periodType;
    }

    public String getUnitLabel() {
        if (unitLabel == null) {
            FuelFormatter formatter = new FuelFormatter(context, vehicleId);
            unitLabel = formatter.getUnitLabel(periodType);
        }

        return unitLabel;
    }

    public void accumulate(double value, Date date, FuelPeriod group) {
        totalDistance += group.totalDistance;
        totalLiters += group.totalLiters;

        // Price
        if (firstLiters == 0 )
            firstLiters = group.totalLiters;
        // firstLiters, set just above, keeps the first nonzero group total. minValue treats 0 as
        // unset, so the first value always seeds it; e.g. values 5, 3, 8 give minValue 3 and
        // maxValue 8.
        if (minValue == 0 || minValue > value)
            minValue = value;
        if (maxValue < value)
            maxValue = value;

        // Date
        if (startDate == null || endDate == null){
            // The first call seeds both ends with the same date; after that, startDate only moves
            // earlier and endDate only moves later.
            startDate = date;
            endDate = date;
        }
        if (startDate.compareTo(date) == 1)
            startDate = date;
        if (endDate.compareTo(date) == -1)
            endDate = date;

        // Min and max price
        if (group.consumption > 0 && minPrice > group.consumption || minPrice == 0)
            minPrice = group.consumption;
        // Because && binds tighter than ||, the minPrice test above replaces minPrice with any
        // consumption, even 0, while minPrice is still 0, and otherwise only with a smaller
        // positive value.
        if (maxPrice < group.consumption)
            maxPrice = group.consumption;

        // Last price
        if (group.consumption > 0)
            lastPrice = group.consumption;

        // Min and max average price
        if (group.costPerDistance > 0 && minAverage > group.costPerDistance || minAverage == 0)
            minAverage = group.costPerDistance;
        // The minAverage test above follows the same precedence as minPrice: any costPerDistance
        // is taken while minAverage is 0.
        if (maxAverage < group.costPerDistance)
            maxAverage = group.costPerDistance;

        // Append items
        for (FuelEntry2 item : group.items){
            // Get fuel item
            double price = group.consumption;
            // Every item in the group receives the group's consumption and costPerDistance, not
            // values of its own.
            double average = group.costPerDistance;
            // For example, items with fuelId 1, 2, 1 yield two FuelStats: the one for id 1
            // accumulates twice and the one for id 2 once.
            FuelStats entry = null;

            // Find item on array list
            for (FuelStats child : items){
                // Items are grouped by item.fuelId against fuelType using a linear search, keeping
                // one FuelStats per distinct value.
                if (child.fuelType == item.fuelId){
                    entry = child;
                    break;
                }
            }

            // Not found, add item
            if (entry == null){
                // The new FuelStats takes its first item before it is added, so later items with
                // the same fuelId find it in the scan.
                entry = new FuelStats(context, vehicleId, item.fuelId);
                entry.accumulate(price, average, item);
                items.add(entry);
                // Skipping the accumulate call below keeps the first item from being counted
                // twice.
                continue;
            }

            // Append values
            entry.accumulate(price, average, item);
        }
    }
}
