/*
 * Handles taps on the expense form's driver and payment-method search buttons. Mode 0 opens the
 * driver picker only when the pro check passes; otherwise it shows the pro-version dialog tagged
 * with the screen name. Any other mode opens the payment-method picker without a check.
 */
package app.listeners;

import android.view.View;

import app.tasks.TaskRequestQueue;
import app.util3.SearchType;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;

import java.util.ArrayList;

public final class CadastroDespesaSearchListener implements View.OnClickListener {

    public final int mode;
    public final CadastroDespesaActivity activity;

    public CadastroDespesaSearchListener(CadastroDespesaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Tracking and the DAO query happen only inside the pro branch, so a tap from a
                // non-pro user records no "Motorista" event.
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    activity.trackEvent(activity.screenName, "Motorista", "Click");
                    ArrayList parcelables = activity.motoristaDAO.listLabels();
                    SearchActivity.startSelect(activity.activity, SearchType.SEARCH_MOTORISTA, parcelables);
                } else {
                    // A new queue is built on each such tap only to show the upgrade dialog.
                    TaskRequestQueue requestQueue = new TaskRequestQueue(activity.activity);
                    requestQueue.showProVersionDialog(activity.screenName);
                }
                break;
            default:
                activity.trackEvent(activity.screenName, "Forma Pagamento", "Click");

                ArrayList parcelables = activity.formaPagamentoDAO.listLabels();
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_FORMA_PAGAMENTO, parcelables);
                break;
        }
    }
}
