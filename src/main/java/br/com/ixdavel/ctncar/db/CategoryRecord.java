package br.com.ixdavel.ctncar.db;

import app.util3.Badge;

import java.util.ArrayList;
import java.util.Date;

public final class CategoryRecord {

    public int sortOrder;

    public int itemCount;
    public int category;

    public int type;

    public Badge badge;

    public int groupBy;

    public Date startDate;
    public Date endDate;
    public int minIndex;
    public int maxIndex;
    public double primaryTotal;
    public double secondaryTotal;
    public double tertiaryTotal;

    public ArrayList items;

    /**
     * items stays null until the first addItem call creates it.
     */
    public final void addItem(Badge item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }

    /**
     * Expense codes are 11 to 15 and income codes are 3, 10 and 16 to 19. The sets do not overlap,
     * so a type matches at most one of these checks.
     */
    public final boolean isExpenseType() {
        int tipoCategoria = this.type;
        return tipoCategoria == 11 || tipoCategoria == 14 || tipoCategoria == 12 || tipoCategoria == 13 || tipoCategoria == 15;
    }

    public final boolean isIncomeType() {
        int tipoCategoria = this.type;
        return tipoCategoria == 3 || tipoCategoria == 16 || tipoCategoria == 17 || tipoCategoria == 18 || tipoCategoria == 19 || tipoCategoria == 10;
    }
}
