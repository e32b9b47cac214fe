/*
 * Routes two clicks on the fuelling form to SearchActivity pickers, logging an analytics event
 * before opening one. Mode 0 opens the driver picker with colaboradorDao labels, but only when
 * TaskRequestQueue.isProAvailable is true. Otherwise it shows the pro-version dialog and logs no
 * event. Any other mode opens the payment-method picker fed from formaPagamentoDao.
 */
package app.listeners;

import android.view.View;

import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.Search;

import app.tasks.TaskRequestQueue;
import app.util3.SearchType;

import java.util.ArrayList;

public final class AbastecimentoSearchClickListener implements View.OnClickListener {

    /**
     * 0 selects the gated driver picker, and every other value selects the payment-method picker.
     */
    public final int mode;
    public final CadastroAbastecimentoActivity activity;

    public AbastecimentoSearchClickListener(CadastroAbastecimentoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CadastroAbastecimentoActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    activity.trackEvent(activity.screenName, "Motorista", "Click");
                    ArrayList<Search> arrayList2 = activity.colaboradorDao.listLabels();
                    SearchActivity.startSelect(activity.activity, SearchType.SEARCH_MOTORISTA, arrayList2);
                    return;
                }
                new TaskRequestQueue(activity.activity).showProVersionDialog(activity.screenName);
                return;
            default:
                activity.trackEvent(activity.screenName, "Forma Pagamento", "Click");
                ArrayList<Search> arrayList3 = activity.formaPagamentoDao.listLabels();
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_FORMA_PAGAMENTO, arrayList3);
                return;
        }
    }
}
