/*
 * Routes a click on one history-list row according to the fixed type given at construction. Type 0
 * moves the adapter's selection to the row's current position. Types 1 and 2, and any other value,
 * hand the row's lancamento to the fragment in the adapter's userPrefs field, to view, delete or
 * edit it. Each fragment call is skipped while that field is null.
 */
package app.listing;

import android.view.View;

import app.screens.HistoricoFragment;

public final class ActionClickListener implements View.OnClickListener
{
    public final int type; // 0 = item click, 1 = view, 2 = delete, otherwise edit
    public final LancamentoViewHolder holder;

    public ActionClickListener (LancamentoViewHolder holder, int type)
    {
        this.type = type;
        this.holder = holder;
    }

    @Override public void onClick (View v)
    {
        switch (type)
        {
            case 0:
                // The position is read at click time, not at bind time, so the selection follows
                // the row even after items above it move.
                int position = holder.getAdapterPosition();
                holder.parentAdapter.setSelectedPosition(position);
                break;
            case 1:
                HistoricoFragment f = holder.parentAdapter.userPrefs;
                if (f != null)
                {
                    f.viewItem(holder.lancamento);
                }
                break;
            case 2:
                HistoricoFragment f2 = holder.parentAdapter.userPrefs;
                if (f2 != null)
                {
                    f2.deleteItem(holder.lancamento);
                }
                break;
            // Any type other than 0, 1 or 2 lands here, so editing is the catch-all action.
            default:
                HistoricoFragment f3 = holder.parentAdapter.userPrefs;
                if (f3 != null)
                {
                    f3.editItem(holder.lancamento);
                }
                break;
        }
    }
}
