package app.util3;

/**
 * Plain holder. FuelStats.accumulate reads totalValue, volume and unitPrice from it.
 */
public final class FuelEntry2 {
    public double totalValue;
    public double volume;
    public double unitPrice;
    public boolean isFull;
    public int fuelId;
}
