/*
 * Turns each click on the trip form into one action chosen by the listener's index. Some indices
 * record an analytics event and open a selection search for reason type, origin, destination or
 * driver. Others hide the keyboard and show a date dialog for the record's start or end timestamp.
 * The chosen date returns through a CadastroPercursoDateListener whose index, 0 to 3, follows the
 * case order, so that listener must keep the same numbering.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.tasks.TaskRequestQueue;
import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.PercursoDTO;

/**
 * Indices 0 to 2 open searches and 7 the driver search. Indices 3 and up open date pickers, and any index above 5 behaves
 * like the final-date picker with argument 4.
 */
public final class PercursoClickListener implements View.OnClickListener {

    public final CadastroPercursoActivity activity;
    public final int index;

    public PercursoClickListener(CadastroPercursoActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 7:
                // The driver picker needs the PRO version; without it the PRO dialog is shown.
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    // The event is tracked only when the search actually opens; the PRO dialog
                    // path records nothing here.
                    activity.trackEvent(activity.screenName, "Motorista", "Click");
                    SearchActivity.startSelect(activity.activity, SearchType.SEARCH_MOTORISTA, activity.colaboradorDAO.listLabels());
                } else {
                    new TaskRequestQueue(activity.activity).showProVersionDialog(activity.screenName);
                }
                break;
            case 0:
                activity.trackEvent(activity.screenName, "Tipo Motivo", "Click");
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_TIPO_MOTIVO, activity.tipoMotivoDAO.listLabels());
                break;
            case 1:
                activity.trackEvent(activity.screenName, "Local Origem", "Click");
                // Origin and destination open the same search over the place labels and differ
                // only in the id passed, 1 for origin and 2 for destination.
                SearchActivity.startWithId(activity.activity, 1, SearchType.SEARCH_LOCAL, activity.localDAO.listLabels());
                break;
            case 2:
                activity.trackEvent(activity.screenName, "Local Destino", "Click");
                SearchActivity.startWithId(activity.activity, 2, SearchType.SEARCH_LOCAL, activity.localDAO.listLabels());
                break;
            case 3:
                // Each date case hides the soft keyboard first; the window token of
                // etOdometroInicial serves because the token belongs to the window, not to that
                // one field.
                try {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.etOdometroInicial.getWindowToken(), 0);
                    // Cases 3 and 4 both start from dataHoraInicial and differ in the builder's
                    // third argument (3 or 4) and the callback index; case 5 and the default
                    // repeat this pattern with dataHoraFinal. The cast requires registro to be a
                    // PercursoDTO.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((PercursoDTO) activity.registro).dataHoraInicial, 3);
                    builder.theme = R.style.dialog_theme_percurso;
                    builder.callback = new CadastroPercursoDateListener(activity, 0);
                    builder.show();
                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000306", e);
                }
                break;
            case 4:
                try {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.etOdometroInicial.getWindowToken(), 0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((PercursoDTO) activity.registro).dataHoraInicial, 4);
                    builder.theme = R.style.dialog_theme_percurso;
                    builder.callback = new CadastroPercursoDateListener(activity, 1);
                    builder.show();
                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000307", e);
                }
                break;
            case 5:
                try {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.etOdometroInicial.getWindowToken(), 0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((PercursoDTO) activity.registro).dataHoraFinal, 3);
                    builder.theme = R.style.dialog_theme_percurso;
                    builder.callback = new CadastroPercursoDateListener(activity, 2);
                    builder.show();
                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000308", e);
                }
                break;
            // Reached by index 6 and by any index not listed, including negatives; index 7 has its
            // own case and never gets here.
            default:
                try {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.etOdometroInicial.getWindowToken(), 0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((PercursoDTO) activity.registro).dataHoraFinal, 4);
                    builder.theme = R.style.dialog_theme_percurso;
                    builder.callback = new CadastroPercursoDateListener(activity, 3);
                    builder.show();
                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "E000309", e);
                }
                break;
        }
    }
}
