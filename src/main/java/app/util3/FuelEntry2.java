package app.util3;

/**
 * Plain holder. FuelStats.accumulate reads distance, cost and value from it.
 */
public final class FuelEntry2 {
    public double distance;
    public double cost;
    public double value;
    public boolean isFull;
    public int count;
}
