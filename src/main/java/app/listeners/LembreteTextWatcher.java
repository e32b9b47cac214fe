/*
 * Watches the reminder form's numeric fields and writes the parsed numbers into the activity's
 * registro as a LembreteDTO, then calls refreshForecast. Mode 0 watches the distance field and any
 * other mode the time field. Only afterTextChanged does work; the before and on callbacks leave
 * the record untouched.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.db.LembreteDTO;

import app.util3.AppUtils;

public final class LembreteTextWatcher implements TextWatcher {
    public final int mode;
    public final CadastroLembreteActivity activity;

    public LembreteTextWatcher(final CadastroLembreteActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void beforeOdometroChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {}

    private final void beforeTempoChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {}

    private final void onOdometroChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {}

    private final void onTempoChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {}

    @Override
    public final void afterTextChanged(final Editable editable) {
        final CadastroLembreteActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                final double parseDoubleLocalized = AppUtils.parseDoubleLocalized(editable.toString());
                final LembreteDTO lembrete = (LembreteDTO) activity.registro;
                // The same field means odometro for a one-off reminder and repetirDistancia for a
                // repeating one. For example, typing 5000 with unicoRepetir false sets
                // repetirDistancia to 5000.0 and leaves odometro alone.
                if (lembrete.unicoRepetir) {
                    lembrete.odometro = parseDoubleLocalized;
                }
                else {
                    lembrete.repetirDistancia = parseDoubleLocalized;
                }
                // The forecast is recomputed on every edit, so it follows each keystroke.
                activity.refreshForecast();
                return;
            }
            default: {
                final int parseIntSafe = AppUtils.parseIntSafe(activity.activity, editable.toString());
                final LembreteDTO lembrete = (LembreteDTO) activity.registro;
                // The time value applies only to repeating reminders. In one-off mode the parsed
                // number is dropped, but the forecast still refreshes.
                if (!lembrete.unicoRepetir) {
                    lembrete.repetirTempo = parseIntSafe;
                }
                activity.refreshForecast();
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        final int mode = this.mode;
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        final int mode = this.mode;
    }
}
