/*
 * Keeps a reminder's two trigger kinds, odometer value and date, consistent when their check boxes
 * toggle. Mode 0 handles the value box and any other mode handles the date box. Each change writes
 * into the activity's registro, cast to LembreteDTO, and clears the fields of the kind being
 * turned off. It then calls fillForm so the form redraws from the record.
 */
package app.listeners;

import android.widget.CompoundButton;

import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.db.LembreteDTO;

public final class CadastroLembreteCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final CadastroLembreteActivity activity;

    public CadastroLembreteCheckListener(final CadastroLembreteActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        final CadastroLembreteActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                final LembreteDTO lembrete = (LembreteDTO) activity.registro;
                lembrete.temValor = isChecked;
                // Turning one kind off forces the other on, so neither branch leaves both temValor
                // and temData false. For example, unchecking the value box while temData is false
                // sets temData to true.
                if (!isChecked) {
                    lembrete.odometro = 0.0;
                    lembrete.repetirDistancia = 0.0;
                    if (!lembrete.temData) {
                        lembrete.temData = true;
                    }
                }
                activity.fillForm();
                if (isChecked) {
                    // Focus moves only when checking, after fillForm has redrawn the odometer
                    // field.
                    activity.etOdometro.requestFocus();
                }
                return;
            }
            default: {
                final LembreteDTO lembrete = (LembreteDTO) activity.registro;
                lembrete.temData = isChecked;
                if (!isChecked) {
                    lembrete.data = null;
                    lembrete.repetirTempo = 0;
                    if (!lembrete.temValor) {
                        lembrete.temValor = true;
                    }
                }
                activity.fillForm();
                return;
            }
        }
    }
}
