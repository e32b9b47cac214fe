/*
 * Handles the two buttons of the create-account card at the top of the history list. Mode 0 closes
 * the card; any other mode opens the login screen as a fresh task. Tracking and the stored close
 * time need the adapter's userPrefs fragment, but without it a close still removes the card.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import app.screens.BaseFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.LoginActivity;

import java.util.Date;

public final class VersaoProCardClickListener implements View.OnClickListener {
    public final int mode;
    public final VersaoProCardViewHolder owner;

    public VersaoProCardClickListener(VersaoProCardViewHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                HistoryAdapter adapter = owner.adapter;
                BaseFragment ac = adapter.userPrefs;
                if (ac != null) {
                    ac.trackEvent(ac.screenName, "Criar Conta", "Fechar Click");
                    AppUtils.putPrefDate(ac.activity, "DataFechouCardVersaoPro", new Date());
                }
                // The card is taken to be the first item; the size check skips removal when the
                // list is empty.
                if (adapter.items.size() > 0) {
                    adapter.items.remove(0);
                    adapter.notifyItemRemoved(0);
                }
                return;
            default:
                ac = owner.adapter.userPrefs;
                if (ac != null) {
                    ac.trackEvent(ac.screenName, "Criar Conta", "Criar Click");
                    Intent it = new Intent(ac.activity, LoginActivity.class);
                    // Together these flags clear the existing task, so the login screen starts
                    // alone and back does not return to this list.
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ac.activity.startActivity(it);
                }
                return;
        }
    }

}
