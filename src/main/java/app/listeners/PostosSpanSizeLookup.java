/*
 * Sets column spans for the station filter grid: an item whose id is 1 spans two columns, and
 * every other item spans one.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import app.util3.Settings;

import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;

public final class PostosSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    public final PostosPrecosActivity activity;

    public PostosSpanSizeLookup(PostosPrecosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position)
    {
        // Reads the item at the same position from the activity's selectFilterItems, so that list
        // must match the adapter's contents and hold only Settings objects.
        if (((Settings) activity.selectFilterItems.get(position)).id == 1)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }
}
