/*
 * Holder that forwards the adapter, view and type to LancamentoViewHolder unchanged.
 */
package app.listing;

import android.view.View;

public final class ChartHeaderHolder extends LancamentoViewHolder {
    public ChartHeaderHolder(HistoryAdapter historyAdapter, View view, int i) {
        super(historyAdapter, view, i);
    }
}
