/*
 * Selectable filter row. Its background layout gets one click handler, code 25, at construction.
 * bind writes the row title and marks the layout selected when the Settings row's visible flag is
 * true.
 */
package app.listing;

import android.view.View;
import android.widget.LinearLayout;

import app.ui.listeners.ClickHandler;
import app.util3.Settings;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

@SuppressWarnings("rawtypes")
public final class SelectItemViewHolder extends BaseRowViewHolder {
    public final PostoFilterAdapter adapter;
    public final LinearLayout layout;
    public final RobotoTextView nameText;

    public SelectItemViewHolder(final PostoFilterAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        layout = view.findViewById(R.id.ll_fundo);
        layout.setOnClickListener(new ClickHandler(this, 25));
        nameText = view.findViewById(R.id.tv_nome);
    }

    @Override
    public void bind(final int position) {
        final Settings item = (Settings) adapter.items.get(position);
        nameText.setText(item.title);
        // Recycled holders reuse the layout, so the selected state is written on every bind,
        // whether true or false.
        layout.setSelected(item.visible);
    }
}
