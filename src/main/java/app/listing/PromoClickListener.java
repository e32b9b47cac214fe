/*
 * Click handler for the PIX promotion card in the history list, built like ProPlansClickListener.
 * Action 0 closes the card: it tracks the close, saves the close date under its own preference key
 * and drops position 0 from the adapter. Any other action tracks the click and opens a web page in
 * an external viewer.
 */
package app.listing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.screens.BaseFragment;
import app.util3.AppUtils;

import java.util.Date;

public final class PromoClickListener implements View.OnClickListener {
    public final int action;
    public final VersaoProCardViewHolder host;

    public PromoClickListener(VersaoProCardViewHolder versaoProCardViewHolder, int n) {
        this.action = n;
        this.host = versaoProCardViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HistoryAdapter historyAdapter = host.adapter;
                BaseFragment baseFragment = historyAdapter.userPrefs;
                if (baseFragment != null) {
                    baseFragment.trackEvent(baseFragment.screenName, "Conta PRO", "Fechar Click");
                    Date date = new Date();
                    AppUtils.putPrefDate(baseFragment.activity, "DataFechouCardVersaoPro", date);
                }
                // Removal is guarded by size, so an empty list is left alone, and it runs even
                // when the fragment is gone.
                if (historyAdapter.items.size() > 0) {
                    historyAdapter.items.remove(0);
                    historyAdapter.notifyItemRemoved(0);
                }

                return;
            default:
                break;
        }
        BaseFragment baseFragment = host.adapter.userPrefs;
        if (baseFragment != null) {
            baseFragment.trackEvent(baseFragment.screenName, "Conta PRO PIX", "Conhecer Click");
            Context context = baseFragment.activity;
            // Any failure to start the viewer, such as no app able to handle the link, is
            // swallowed, and the click then has no effect.
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.carlog.example/pix"));
                context.startActivity(intent);
            } catch (Exception exception) {
            }
        }
    }
}
