package app.listing;

import android.view.View;

import app.listeners.ValueTextWatcher;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

/**
 * Holder for the checkbox layout, view type 2 of SearchAdapter2.
 */
public final class SearchSelectViewHolder extends BindableHolder {
    public final SearchAdapter2 owner;

    public final com.google.android.material.textfield.TextInputLayout valueLayout;
    public final RobotoEditText valueField;
    public final android.widget.ImageView checkbox;
    public final RobotoTextView nameView;

    public SearchSelectViewHolder(SearchAdapter2 owner, View view) {
        super(view);
        this.owner = owner;

        ValueTextWatcher valueWatcher = new ValueTextWatcher(this, 4);

        checkbox = (android.widget.ImageView) view.findViewById(R.id.iv_checkbox);
        nameView = (RobotoTextView) view.findViewById(R.id.tv_nome);
        valueLayout = (com.google.android.material.textfield.TextInputLayout) view.findViewById(R.id.ti_valor);
        valueField = (RobotoEditText) view.findViewById(R.id.et_valor);

        valueField.addTextChangedListener(valueWatcher);
        // The same watcher stays attached across rebinds.
        valueField.configureNumericInput();

        itemView.setOnClickListener(new com.google.android.material.datepicker.e(this, 11));
    }

    @Override
    public void bind(int position) {
        Search item = (Search) owner.items.get(position);

        // The value input appears only when selection is enabled and the item is selected.
        valueLayout.setVisibility((owner.enableSelection && item.selected) ? View.VISIBLE : View.GONE);
        checkbox.setImageResource(item.selected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox);
        nameView.setText(item.title);

        // Zero or negative values, or rows without an active selection, clear the field so
        // recycled rows lose old text. The setText fires the watcher added above.
        if (owner.enableSelection && item.selected && item.value > 0) {
            valueField.setText(AppUtils.formatAmount(item.value, owner.context));
        } else {
            valueField.setText(null);
        }
    }
}
