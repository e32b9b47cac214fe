/*
 * Writes a picked date into the report filter's start date (mode 0) or end date (any other mode).
 * It then refreshes the date fields so the form shows the new value.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.RelatorioFiltroActivity;

import java.util.Date;

import app.callbacks.DateCallback;

public final class DateFilterListener implements DateCallback {
    // 0 sets the start date of the filter, any other value the end date.
    public final int mode;
    public final RelatorioFiltroActivity activity;

    public /* synthetic */ DateFilterListener(RelatorioFiltroActivity relatorioFiltroActivity, int i) {
        this.mode = i;
        this.activity = relatorioFiltroActivity;
    }

    @Override
    public final void onDateSelected(Date date) {
        switch (this.mode) {
            case 0:
                RelatorioFiltroActivity relatorioFiltroActivity = this.activity;
                relatorioFiltroActivity.filtro.dataInicial = date;
                // updateDateFields runs after each assignment so that the displayed dates match
                // filtro.
                relatorioFiltroActivity.updateDateFields();
                return;
            default:
                RelatorioFiltroActivity relatorioFiltroActivity2 = this.activity;
                relatorioFiltroActivity2.filtro.dataFinal = date;
                relatorioFiltroActivity2.updateDateFields();
                return;
        }
    }
}
