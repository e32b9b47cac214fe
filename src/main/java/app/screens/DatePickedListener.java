/*
 * Stores a date picked in the dialog into the owner's report filter. It updates the matching label
 * and then refreshes the owner's saved filter and data.
 */
package app.screens;

import app.util3.AppUtils;

import java.util.Date;

import app.callbacks.DateCallback;

public final class DatePickedListener implements DateCallback {
    public final int index;
    public final RelatorioFilterFragment owner;

    public DatePickedListener(RelatorioFilterFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    // 0 -> Data Inicial | 1 -> Data Final
    @Override
    public final void onDateSelected(Date date) {
        switch (index) {
            case 0:
                RelatorioFilterFragment owner = this.owner;
                owner.inicioText.setText(AppUtils.formatDate(owner.activity, date));
                // The period is set before the date is stored, so the new date is kept after
                // setPeriodo runs.
                owner.filter.setPeriodo(6);
                owner.filter.dataInicial = date;
                // updateDates saves the filter to the provider and rewrites both labels. loadData
                // then reloads using the new range.
                owner.updateDates();
                owner.loadData();
                break;
            default:
                RelatorioFilterFragment owner2 = this.owner;
                owner2.fimText.setText(AppUtils.formatDate(owner2.activity, date));
                owner2.filter.setPeriodo(6);
                owner2.filter.dataFinal = date;
                owner2.updateDates();
                owner2.loadData();
                break;
        }
    }
}
