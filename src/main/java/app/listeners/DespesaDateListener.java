/*
 * Receives the date picked in the expense form's dialog, stores it on the record as a DespesaDTO,
 * and asks the activity to refresh its date and time display.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.db.DespesaDTO;

import java.util.Date;

import app.callbacks.DateCallback;

public final class DespesaDateListener implements DateCallback {

    public final int mode;
    public final CadastroDespesaActivity activity;

    public DespesaDateListener(CadastroDespesaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        // Mode 1 and every other mode run the same steps, so both date pickers write to the same
        // data field.
        switch (mode) {
            case 1:
                ((DespesaDTO) activity.registro).data = date;
                activity.atualizarDataHora();
                break;
            default:
                ((DespesaDTO) activity.registro).data = date;
                activity.atualizarDataHora();
                break;
        }
    }
}
