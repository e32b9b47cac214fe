/*
 * Vehicle row holder with no behaviour of its own. It passes its adapter, view and index to
 * LancamentoViewHolder.
 */
package app.listing;

import android.view.View;

public final class VeiculoViewHolder extends LancamentoViewHolder {

    public VeiculoViewHolder(HistoryAdapter adapter, View itemView, int index) {
        super(adapter, itemView, index);
    }
}
