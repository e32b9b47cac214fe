/*
 * Handles the clickable fields of the income form. Types 0 and 1 hide the keyboard and open an
 * AlertDialogBuilder seeded with the record's date; its result goes to ReceitaCadastroCallbacks of
 * type 1 or 2. Type 3 opens the driver search, only where TaskRequestQueue reports PRO available,
 * and any other type opens the income type search. Both searches are built from the label lists of
 * the activity's DAOs and started through SearchActivity.startSelect.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util2.AlertDialogBuilder;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.ReceitaDTO;

public final class CadastroReceitaClickListener implements View.OnClickListener {

    /**
     * 0 and 1 open the date dialogs, 3 the driver search, and every other value the income type
     * search; 2 has no case of its own and falls to the default.
     */
    public final int type;
    public final CadastroReceitaActivity activity;

    public CadastroReceitaClickListener(CadastroReceitaActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // The keyboard is hidden before the dialog opens; any exception in this block is
                // only logged with its code, and the click has no further effect.
                try {
                    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.odometerInput.getWindowToken(), 0);

                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity,
                            ((ReceitaDTO) activity.registro).data, 3);
                    builder.theme = R.style.dialog_theme_receita;
                    // Callback type 1 receives this dialog's result; the second button uses type
                    // 2.
                    builder.callback = new ReceitaCadastroCallbacks(activity, 1);
                    builder.show();

                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000351", e);
                }
                return;
            case 1:
                try {
                    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.odometerInput.getWindowToken(), 0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity,
                            ((ReceitaDTO) activity.registro).data, 4);
                    builder.theme = R.style.dialog_theme_receita;
                    builder.callback = new ReceitaCadastroCallbacks(activity, 2);
                    builder.show();

                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000352", e);
                }
                return;
            case 3:
                // The driver picker needs the PRO version; without it the PRO dialog is shown.
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    activity.trackEvent(activity.screenName, "Motorista", "Click");
                    // The search list is filled from colaboradorDao's labels under
                    // SEARCH_MOTORISTA.
                    SearchActivity.startSelect(activity.activity, SearchType.SEARCH_MOTORISTA, activity.colaboradorDao.listLabels());
                } else {
                    // Without PRO, a new TaskRequestQueue is built only to show the PRO dialog for
                    // this screen name.
                    new TaskRequestQueue(activity.activity).showProVersionDialog(activity.screenName);
                }
                return;
            default:
                activity.trackEvent(activity.screenName, "Tipo Receita", "Click");
                // Unlike the driver search, this one is not gated by PRO.
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_TIPO_RECEITA, activity.tipoReceitaDao.listLabels());
                return;
        }
    }
}
