/*
 * Shows a native ad inside one history-list row. The content layout starts hidden. bind asks
 * HistoryAdapter for the ad that belongs to the row's position, fills the placeholder frame with
 * it, and only then reveals the content.
 */
package app.listing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;

import app.util3.AdManager;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdPlaceholderViewHolder extends ItemViewHolder
{
    public final FrameLayout adPlaceholder;
    public final LinearLayout contentLayout;
    public final HistoryAdapter adapter;

    public AdPlaceholderViewHolder (HistoryAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;

        adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
        contentLayout = itemView.findViewById(R.id.ll_conteudo);

        // The content is hidden from construction, so a row whose ad never arrives shows nothing.
        contentLayout.setVisibility(View.GONE);
    }

    @Override public void bind (int position)
    {
        HistoryAdapter ad = adapter;
        LinearLayout cl = contentLayout;
        try
        {
            NativeAd nativeAd = HistoryAdapter.getAd(ad, position);
            // A null ad leaves visibility untouched, so a recycled row keeps whatever state its
            // previous bind set.
            if (nativeAd != null)
            {
                AdManager.populateNativeAd(ad.context, nativeAd, adPlaceholder);
                if (cl.getVisibility() != View.VISIBLE)
                {
                    cl.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception while fetching or populating the ad hides the content instead of
            // propagating out of bind.
            cl.setVisibility(View.GONE);
        }
    }
}
