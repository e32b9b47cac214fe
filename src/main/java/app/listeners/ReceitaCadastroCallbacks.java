/*
 * Acts as both the dialog callback and the date callback for the revenue form, writing results
 * back into the shared activity. onFeatureUnlocked and showUnlockMessage communicate through the
 * activity's proDialogShown flag. onDateSelected stores the chosen date in the ReceitaDTO held by
 * registro and refreshes the date texts.
 */
package app.listeners;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.db.ReceitaDTO;

import app.callbacks.DateCallback;
import app.callbacks.DialogCallback;
import app.util3.AppUtils;

import java.util.Date;

public final class ReceitaCadastroCallbacks implements DialogCallback, DateCallback {

    public final int mode;
    public final CadastroReceitaActivity activity;

    public ReceitaCadastroCallbacks(CadastroReceitaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFeatureUnlocked() {
        // showUnlockMessage reads this flag, so the unlock snackbar appears only if onFeatureUnlocked ran before
        // the dialog closed.
        this.activity.proDialogShown = true;
    }

    /**
     * Shows a success-coloured snackbar anchored to the odometer input only when the flag is set;
     * otherwise it does nothing.
     */
    @Override
    public void showUnlockMessage() {
        CadastroReceitaActivity activity = this.activity;
        if (activity.proDialogShown) {
            AppUtils.showSnackbar(activity.activity,
                    activity.activity.getString(R.string.funcionalidade_desbloqueada),
                    activity.odometerInput, R.string.ok,
                    R.color.sucesso,
                    null, -1);
        }
    }

    @Override
    public void onDateSelected(Date data) {
        CadastroReceitaActivity activity;
        // Both branches do the same work, so mode has no effect on where the date goes. Each
        // replaces the record's date and then redraws the date texts.
        switch (this.mode) {
            case 1:
                activity = this.activity;
                ((ReceitaDTO) activity.registro).data = data;
                activity.updateDateTexts();
                return;
            default:
                activity = this.activity;
                ((ReceitaDTO) activity.registro).data = data;
                activity.updateDateTexts();
                return;
        }
    }
}
