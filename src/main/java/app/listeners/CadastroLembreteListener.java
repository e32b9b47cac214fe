/*
 * Receives switch and date-picker events for the reminder form and writes them into the activity's
 * registro as a LembreteDTO, then calls fillForm to redraw. Mode 1 routes onSwitchChanged to the
 * tipo switch and any other mode routes it to the unicoRepetir switch. onDateSelected ignores the
 * mode and always stores the picked date.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.db.LembreteDTO;

import app.callbacks.DateCallback;
import app.callbacks.FormSelectorCallbacks;

import java.util.Date;

public final class CadastroLembreteListener implements DateCallback, FormSelectorCallbacks {
    public final int mode;
    public final CadastroLembreteActivity activity;

    public CadastroLembreteListener(final CadastroLembreteActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(final boolean unicoRepetir) {
        final CadastroLembreteActivity activity = this.activity;
        switch (this.mode) {
            case 1: {
                final LembreteDTO lembrete = (LembreteDTO) activity.registro;
                lembrete.tipo = unicoRepetir;
                // When tipo becomes true, idTipoServico is reset to 0; otherwise idTipoDespesa is
                // reset. Only the id matching the chosen tipo keeps its value.
                if (unicoRepetir) {
                    lembrete.idTipoServico = 0;
                }
                else {
                    lembrete.idTipoDespesa = 0;
                }
                activity.fillForm();
                return;
            }
            default: {
                final LembreteDTO lembrete = (LembreteDTO) activity.registro;
                // A true unicoRepetir clears the repeat fields (repetirDistancia, repetirTempo,
                // periodo), and false clears the one-off odometro and data. The flag itself is
                // stored after this clearing.
                if (unicoRepetir) {
                    lembrete.repetirDistancia = 0.0;
                    lembrete.repetirTempo = 0;
                    lembrete.periodo = 0;
                }
                else {
                    lembrete.odometro = 0.0;
                    lembrete.data = null;
                }
                lembrete.unicoRepetir = unicoRepetir;
                activity.fillForm();
                return;
            }
        }
    }

    @Override
    public void onDateSelected(final Date data) {
        final CadastroLembreteActivity activity = this.activity;
        ((LembreteDTO) activity.registro).data = data;
        activity.fillForm();
    }
}
