package app.listing;

import br.com.ixdavel.ctncar.db.Search;
import android.view.View;
import android.widget.ImageView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class FormCheckHolder extends SimpleViewHolder {
    public final SearchAdapter adapter;
    public final ImageView icon;
    public final RobotoTextView label;

    public FormCheckHolder(final SearchAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;

        this.icon = view.findViewById(R.id.iv_check);
        this.label = view.findViewById(R.id.tv_nome);

        // The click listener is attached once, to the whole row. Binding this holder to another
        // item adds no second listener.
        // Radio lists (displayType 4) keep one option selected; check lists toggle the option.
        // The FormCheck is then told which options are selected.
        this.itemView.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position < 0) {
                return;
            }
            Search item = adapter.items.get(position);
            if (adapter.displayType == 4) {
                for (Search other : adapter.items) {
                    other.selecionado = other == item;
                }
            } else {
                item.selecionado = !item.selecionado;
            }
            adapter.notifyDataSetChanged();
            if (adapter.inputMethodCallback != null) {
                adapter.inputMethodCallback.onSelectionChanged();
            }
        });
    }
}
