/*
 * Opens a selection search from the service form. Mode 0 offers the colaboradorDAO labels under
 * SEARCH_MOTORISTA, but only when isProAvailable passes; otherwise it shows the pro version dialog
 * instead. Any other mode offers the formaPagamentoDAO labels under SEARCH_FORMA_PAGAMENTO without
 * any availability check. A click event is tracked before each search opens.
 */
package app.listeners;

import android.view.View;

import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;

import app.tasks.TaskRequestQueue;
import app.util3.SearchType;

import java.util.ArrayList;

public final class CadastroServicoClickListener implements View.OnClickListener {
    private final CadastroServicoActivity activity;
    private final int mode;

    public CadastroServicoClickListener(CadastroServicoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    // The event is tracked only when the search actually opens; the dialog path
                    // records nothing here.
                    activity.trackEvent(activity.screenName, "Motorista", "Click");

                    ArrayList list = activity.colaboradorDAO.listLabels();
                    SearchActivity.startSelect(activity.activity, SearchType.SEARCH_MOTORISTA, list);
                } else {
                    TaskRequestQueue request = new TaskRequestQueue(activity.activity);
                    request.showProVersionDialog(activity.screenName);
                }
                break;
            // Payment-method selection has no availability gate, so it opens in every case.
            default:
                activity.trackEvent(activity.screenName, "Forma Pagamento", "Click");

                ArrayList list = activity.formaPagamentoDAO.listLabels();
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_FORMA_PAGAMENTO, list);
                break;
        }
    }
}
