/*
 * Shows one selectable search item with a checkbox icon and its name, plus a numeric value field
 * when selection is enabled and the item is selected. A tap flips the item's selecionado flag in
 * the adapter's list and asks the adapter to rebind that row. bind then redraws every view from
 * the item.
 */
package app.listing;

import android.view.View;

import app.listeners.FieldTextWatcher;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class SearchSelectViewHolder extends BindableHolder {
    public final SearchAdapter2 owner;

    public final com.google.android.material.textfield.TextInputLayout valueLayout;
    public final RobotoEditText valueField;
    public final android.widget.ImageView checkbox;
    public final RobotoTextView nameView;

    public SearchSelectViewHolder(SearchAdapter2 owner, View view) {
        super(view);
        this.owner = owner;

        // One watcher per holder, attached to the value field for the holder's whole lifetime.
        FieldTextWatcher valueWatcher = new FieldTextWatcher(this, 4);

        checkbox = (android.widget.ImageView) view.findViewById(R.id.iv_checkbox);
        nameView = (RobotoTextView) view.findViewById(R.id.tv_nome);
        valueLayout = (com.google.android.material.textfield.TextInputLayout) view.findViewById(R.id.ti_valor);
        valueField = (RobotoEditText) view.findViewById(R.id.et_valor);

        valueField.addTextChangedListener(valueWatcher);
        valueField.configureNumberInput();

        // A tap toggles the item; bind then shows or hides its value field.
        itemView.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            // A negative position means the row is not bound to an item, so the tap is ignored.
            if (position >= 0) {
                Search item = (Search) owner.items.get(position);
                item.selecionado = !item.selecionado;
                owner.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void bind(int position) {
        Search item = (Search) owner.items.get(position);

        valueLayout.setVisibility((owner.enableSelection && item.selecionado) ? View.VISIBLE : View.GONE);
        checkbox.setImageResource(item.selecionado ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox);
        nameView.setText(item.nome);

        // A positive value is shown formatted; zero, negative values or a hidden field clear the
        // text. Each setText here also fires the value watcher.
        if (owner.enableSelection && item.selecionado && item.valor > 0) {
            valueField.setText(AppUtils.formatAmount(item.valor, owner.context));
        } else {
            valueField.setText(null);
        }
    }
}
