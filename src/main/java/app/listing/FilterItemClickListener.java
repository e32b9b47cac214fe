/*
 * Click handler for a selected-filter row, where the mode picks the action. Mode 0 removes the row
 * through the adapter; any other mode logs a tracking event and opens the filter screen through
 * the adapter's controller activity.
 */
package app.listing;

import android.view.View;

import app.listeners.PostosPrecosListener;
import app.util3.Settings;

import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;

public final class FilterItemClickListener implements View.OnClickListener {
    /**
     * 0 means delete; FilterItemViewHolder also creates this listener with 1 for taps on the whole
     * row.
     */
    public final int mode;
    public final FilterItemViewHolder owner;

    public FilterItemClickListener(FilterItemViewHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // The position is read at click time, so the right row is removed even after
                // earlier rows have shifted; a row already leaving the list (-1) is skipped.
                if (owner.getAdapterPosition() >= 0) {
                    owner.adapter.removeItem(owner.getAdapterPosition(), true);
                }
                break;
            }

            default: {
                FilterItemViewHolder owner = this.owner;
                SelectedFilterAdapter adapter = owner.adapter;
                PostosPrecosListener listener = adapter.filterController;
                // Does nothing when no controller is set or when the row is no longer in the list,
                // that is, at position -1.
                if (listener != null && owner.getAdapterPosition() >= 0) {
                    Settings item = (Settings) adapter.items.get(owner.getAdapterPosition());
                    PostosPrecosActivity ac = listener.activity;
                    ac.trackEvent(ac.screenName, "Filtro Item", "Click");
                    ac.showFilter();
                }
                break;
            }
        }
    }
}
