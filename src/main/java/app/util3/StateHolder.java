/*
 * Mutable holder grouping a FuelPeriod entry, a count and a RegistroAbastecimento target.
 */
package app.util3;

import app.dialog.RegistroAbastecimento;

public final class StateHolder {
    public FuelPeriod entry;
    public int count;
    public RegistroAbastecimento target;
}
