/*
 * Adds nothing to LancamentoViewHolder; adapter, view and kind pass straight through.
 */
package app.listing;

import android.view.View;

public final class LegacyViewHolder extends LancamentoViewHolder {
    public LegacyViewHolder(final HistoryAdapter adapter, final View view, final int kind) {
        super(adapter, view, kind);
    }
}
