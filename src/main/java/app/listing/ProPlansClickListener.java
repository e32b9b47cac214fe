/*
 * Click handler for the PRO version card in the history list: action 0 closes the card, and any
 * other action opens the plans screen. Closing records a tracking event, saves the close date in
 * preferences and removes position 0 from the history adapter's items.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import app.screens.HistoricoFragment;

import br.com.ixdavel.ctncar.activity.PlanosActivity;

import java.util.Date;

import app.screens.BaseFragment;
import app.util3.AppUtils;

public final class ProPlansClickListener implements View.OnClickListener {
    public final int action;
    public final VersaoProCardViewHolder host;

    public ProPlansClickListener(VersaoProCardViewHolder versaoProCardViewHolder, int n) {
        this.action = n;
        this.host = versaoProCardViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HistoryAdapter historyAdapter = host.adapter;
                BaseFragment baseFragment = historyAdapter.userPrefs;
                // When the fragment is null, the event and the saved date are skipped, but the
                // card is still removed below.
                if (baseFragment != null) {
                    baseFragment.trackEvent(baseFragment.screenName, "Conta PRO Tema", "Fechar Click");
                    Date date = new Date();
                    AppUtils.putPrefDate(baseFragment.activity, "DataFechouCardVersaoProTema", date);
                }
                // The size check keeps a click on an already empty list from throwing.
                // notifyItemRemoved lets the list animate just that row away instead of rebinding
                // everything.
                if (historyAdapter.items.size() > 0) {
                    historyAdapter.items.remove(0);
                    historyAdapter.notifyItemRemoved(0);
                }

                return;
            default:
                break;
        }
        HistoricoFragment historicoFragment = host.adapter.userPrefs;
        if (historicoFragment != null) {
            historicoFragment.trackEvent(historicoFragment.screenName, "Conta PRO", "Conhecer Click");
            Intent intent = new Intent(historicoFragment.activity, PlanosActivity.class);
            historicoFragment.startActivity(intent);
        }
    }
}
