/*
 * Mutable holder for a start date, an end date and an amount.
 */
package app.util3;

import java.util.Date;

public final class DateRange {
    public Date startDate;
    public Date endDate;
    public double amount;
}
