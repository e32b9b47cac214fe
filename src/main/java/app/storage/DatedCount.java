/*
 * Mutable pair of an int count and a Date, with no behaviour.
 */
package app.storage;

import java.util.Date;

public final class DatedCount {
    public int count;
    public Date date;
}
