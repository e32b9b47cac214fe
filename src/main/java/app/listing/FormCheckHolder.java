package app.listing;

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
        this.itemView.setOnClickListener(new com.google.android.material.datepicker.e(this, 9));
    }
}
