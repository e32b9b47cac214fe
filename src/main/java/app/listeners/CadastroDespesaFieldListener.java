/*
 * Handles taps on the expense form's fields, and the mode chosen at construction decides the
 * action. Modes 0 and 1 hide the keyboard and open a date dialog seeded with the record's current
 * date. The DespesaDateListener attached to that dialog writes the picked date back to the record.
 * Mode 2 and every other mode open SearchActivity in select mode, using label lists from the place
 * DAO or the reason-type DAO.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.DespesaDTO;

import java.util.ArrayList;

public final class CadastroDespesaFieldListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 and 1 are date pickers, 2 is the place search, and any
     * other value is the reason-type search.
     */
    public final int mode;
    public final CadastroDespesaActivity activity;

    public CadastroDespesaFieldListener(CadastroDespesaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Any exception while hiding the keyboard or building the dialog is caught and
                // logged under a code for this mode, so the form does not crash.
                try {
                    ((InputMethodManager) activity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(activity.etOdometro.getWindowToken(), 0);

                    // The dialog starts from registro.data, so registro must already be a
                    // DespesaDTO or the cast throws.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity,
                            ((DespesaDTO) activity.registro).data, 3);
                    builder.theme = R.style.dialog_theme_despesa;
                    builder.callback = new DespesaDateListener(activity, 1);
                    builder.show();
                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000300", e);
                }
                break;
            case 1:
                try {
                    ((InputMethodManager) activity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(activity.etOdometro.getWindowToken(), 0);

                    // Same steps as mode 0, except that the builder gets 4 instead of 3 and the
                    // listener gets mode 2 instead of 1.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity,
                            ((DespesaDTO) activity.registro).data, 4);
                    builder.theme = R.style.dialog_theme_despesa;
                    builder.callback = new DespesaDateListener(activity, 2);
                    builder.show();
                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000301", e);
                }
                break;
            case 2:
                activity.trackEvent(activity.screenName, "Local", "Click");

                // Labels are read from the DAO on every tap, so the picker shows the current rows.
                ArrayList parcelables = activity.localDAO.listLabels();
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_LOCAL, parcelables);
                break;
            default:
                activity.trackEvent(activity.screenName, "Tipo Motivo", "Click");

                parcelables = activity.tipoMotivoDAO.listLabels();
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_TIPO_MOTIVO, parcelables);
                break;
        }
    }
}
