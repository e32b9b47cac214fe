/*
 * Holds one category's aggregated figures (counts, dates, three running totals and an optional
 * list of Badge items), with two checks that classify the record by its numeric type.
 */
package br.com.ixdavel.ctncar.db;

import app.util3.Badge;

import java.util.ArrayList;
import java.util.Date;

public final class CategoryRecord {

    public int quantity;

    public int number;
    public int status;

    public int type;

    public Badge badge;

    public int order;

    public Date startDate;
    public Date endDate;
    public int index;
    public int frequency;
    public double totalA;
    public double totalB;
    public double totalC;

    public ArrayList details;

    /**
     * details stays null until the first addItem call creates it.
     */
    public final void addItem(Badge item) {
        // Because the list is created lazily, callers that read details must handle null when no
        // item was ever added.
        if (details == null) {
            details = new ArrayList();
        }
        details.add(item);
    }

    public final boolean isExpenseType() {
        int tipoCategoria = this.type;
        // Matches exactly these five type codes; any other value, including zero, falls outside
        // this group.
        return tipoCategoria == 11 || tipoCategoria == 14 || tipoCategoria == 12 || tipoCategoria == 13 || tipoCategoria == 15;
    }

    public final boolean isIncomeType() {
        int tipoCategoria = this.type;
        // This set shares no code with the one in isExpenseType, so a record is never both, though
        // it may be neither.
        return tipoCategoria == 3 || tipoCategoria == 16 || tipoCategoria == 17 || tipoCategoria == 18 || tipoCategoria == 19 || tipoCategoria == 10;
    }
}
