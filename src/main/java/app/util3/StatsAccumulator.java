/*
 * Mutable holder for a series of values: the raw values list with sum, maximum, minimum and
 * average fields, plus a changed flag that starts false.
 */
package app.util3;

import java.util.ArrayList;

public final class StatsAccumulator {

    public final ArrayList values;
    public       double    sum;
    public       double    maximum;
    public       double    minimum;
    public       double    average;
    public       boolean   changed;

    public StatsAccumulator()
    {
        values = new ArrayList();
        average = 0.0D;
        changed = false;
    }
}
