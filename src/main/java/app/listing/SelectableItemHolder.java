/*
 * Base holder for rows that can be selected. It wires click and long-click listeners for its
 * position and paints the background from the adapter's selection state.
 */
package app.listing;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;

public abstract class SelectableItemHolder extends RecyclerView.ViewHolder {
    public final LinearLayout background;

    public SelectableItemHolder(View view) {
        super(view);
        this.background = (LinearLayout) view.findViewById(R.id.fundo);
    }

    public final void applyHighlight(boolean z) {
        LinearLayout linearLayout = this.background;
        // The default drawable is restored first, so a recycled row that was highlighted loses the
        // selected colour when it is no longer selected.
        linearLayout.setBackgroundResource(R.drawable.list_view_item);
        if (z) {
            linearLayout.setBackgroundColor(this.itemView.getResources().getColor(R.color.fundo_selecionado));
        }
    }

    public void bind(SelectableListAdapter selectableListAdapter, int i) {
        this.itemView.setOnClickListener(new ItemClickListener(this, selectableListAdapter, i));
        this.itemView.setOnLongClickListener(new ItemLongClickListener(this, selectableListAdapter, i));
        applyHighlight(selectableListAdapter.isSelected(i));
    }
}
