/*
 * Click handler for the PRO promotion card in the history list: action 0 dismisses the card, and
 * any other action opens the plans screen. Both log an analytics event through the adapter's
 * fragment, and both skip that fragment work when the fragment is null.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import app.screens.BaseFragment;
import app.screens.HistoricoFragment;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.activity.PlanosActivity;

import java.util.Date;

public final class PromoClickListener2 implements View.OnClickListener {

    public final int action;
    public final VersaoProCardViewHolder owner;

    public PromoClickListener2(VersaoProCardViewHolder versaoProCardViewHolder, int i) {
        this.action = i;
        this.owner = versaoProCardViewHolder;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HistoryAdapter historyAdapter = this.owner.adapter;
                BaseFragment baseFragment = historyAdapter.userPrefs;
                if (baseFragment != null) {
                    baseFragment.trackEvent(baseFragment.screenName, "Conta PRO", "Fechar Click");
                    // The close time is saved under the DataFechouCardVersaoPro preference key
                    // using the fragment's activity.
                    AppUtils.putPrefDate(baseFragment.activity, "DataFechouCardVersaoPro", new Date());
                }
                // The card is taken to be row 0. Removal runs even without a fragment, and the
                // size check keeps an empty list from throwing.
                if (historyAdapter.items.size() > 0) {
                    historyAdapter.items.remove(0);
                    historyAdapter.notifyItemRemoved(0);
                }
                break;
            default:
                HistoricoFragment historicoFragment2 = this.owner.adapter.userPrefs;
                if (historicoFragment2 != null) {
                    historicoFragment2.trackEvent(historicoFragment2.screenName, "Conta PRO", "Conhecer Click");
                    historicoFragment2.startActivity(new Intent(historicoFragment2.activity, (Class<?>) PlanosActivity.class));
                }
                break;
        }
    }
}
