/*
 * Turns a tap on one of the report filter's date rows into a date-picker dialog. The dialog opens
 * at the filter's current start or end date, and the date the user picks goes back through a
 * DatePickedListener created with the same index. Any failure while building or showing the dialog
 * is logged, not thrown.
 */
package app.screens;

import android.view.View;

import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;

import java.util.Calendar;
import java.util.Date;

public final class DateFilterClickListener implements View.OnClickListener {
    /**
     * 0 selects the start date. Every other value, not only 1, falls into the default branch and
     * edits the end date.
     */
    public final int which;
    public final RelatorioFilterFragment owner;

    public DateFilterClickListener(RelatorioFilterFragment owner, int which) {
        this.which = which;
        this.owner = owner;
    }

    // 0 -> ll_data_inicial | 1 -> ll_data_final
    @Override
    public final void onClick(View v) {
        switch (which) {
            case 0:
                RelatorioFilterFragment owner = this.owner;
                owner.trackEvent(owner.screenName, "Button", "Data Inicial");
                try {
                    Calendar c = AppUtils.toCalendar(owner.filter.dataInicial);
                    int flags = 3;
                    Date dt = c.getTime();
                    AlertDialogBuilder builder = new AlertDialogBuilder(owner.activity, dt, flags);
                    // Passing the same index makes the picked date land in dataInicial rather than
                    // dataFinal.
                    builder.callback = new DatePickedListener(owner, 0);
                    builder.show();
                } catch (Exception e) {
                    // Each branch logs under its own code, so a start-date failure can be told
                    // apart from an end-date failure.
                    AppUtils.logError(owner.activity, "E000317", e);
                }
                break;
            default:
                RelatorioFilterFragment owner2 = this.owner;
                owner2.trackEvent(owner2.screenName, "Button", "Data Final");
                try {
                    Calendar c = AppUtils.toCalendar(owner2.filter.dataFinal);
                    int flags = 3;
                    Date dt = c.getTime();
                    AlertDialogBuilder builder = new AlertDialogBuilder(owner2.activity, dt, flags);
                    builder.callback = new DatePickedListener(owner2, 1);
                    builder.show();
                } catch (Exception e) {
                    AppUtils.logError(owner2.activity, "E000318", e);
                }
                break;
        }
    }
}
