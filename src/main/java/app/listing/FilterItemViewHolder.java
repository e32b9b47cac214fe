/*
 * Row for one selected filter. The delete button removes the filter and a tap on the rest of the
 * row opens the filter screen. Both go through FilterItemClickListener, which reads the position
 * and adapter from this holder at click time.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class FilterItemViewHolder extends FilterViewHolderBase {
    public final LinearLayout container;
    public final RobotoTextView nameText;
    public final ImageView deleteButton;
    public final SelectedFilterAdapter adapter;

    public FilterItemViewHolder(SelectedFilterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        container = itemView.findViewById(R.id.ll_filtro);
        nameText = itemView.findViewById(R.id.tv_nome);
        deleteButton = itemView.findViewById(R.id.btn_excluir);
        deleteButton.setOnClickListener(new FilterItemClickListener(this, 0));
        itemView.setOnClickListener(new FilterItemClickListener(this, 1));
    }
}
