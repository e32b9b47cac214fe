/*
 * Handles the two buttons of the expiring pro account card in the history list. Mode 0 dismisses
 * the card and records the date it was closed, and any other mode opens the plans screen. Both
 * modes report the tap through the history fragment when one is attached.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import app.screens.BaseFragment;
import app.screens.HistoricoFragment;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.activity.PlanosActivity;

import java.util.Date;

public final class ProBannerClickListener implements View.OnClickListener
{
    public final int mode;
    public final VersaoProCardViewHolder owner;

    public ProBannerClickListener(VersaoProCardViewHolder owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        switch (mode)
        {
            case 0 -> {
                HistoryAdapter adapter = owner.adapter;

                // Tracking and saving the close date need the fragment, but the card is removed
                // from the list even without one.
                if (adapter.userPrefs != null)
                {
                    BaseFragment fragment = adapter.userPrefs;

                    fragment.trackEvent(fragment.screenName, "Conta PRO Expirando", "Fechar Click");
                    // The current date is stored under DataFechouCardVersaoProExpirando.
                    AppUtils.putPrefDate(fragment.activity, "DataFechouCardVersaoProExpirando", new Date());
                }

                if (adapter.items.size() > 0)
                {
                    // The card is taken to be the first list item, so index 0 is removed and the
                    // removal is animated through notifyItemRemoved.
                    adapter.items.remove(0);
                    adapter.notifyItemRemoved(0);
                }
            }
            default -> {
                HistoricoFragment fragment = owner.adapter.userPrefs;
                if (fragment != null)
                {
                    fragment.trackEvent(fragment.screenName, "Conta PRO Renovar", "Conhecer Click");
                    Intent intent = new Intent(fragment.activity, PlanosActivity.class);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
