package app.listing;

import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;

/**
 * Row that only offers a click target. Its listener is set once here, so bind has nothing to
 * refresh.
 */
public final class NewFieldViewHolder extends BindableViewHolder2 {
    public final FormularioAdapter owner;

    public NewFieldViewHolder(FormularioAdapter owner, View view) {
        super(view);

        this.owner = owner;

        View.OnClickListener clickListener = new com.google.android.material.datepicker.e(this, 4);

        LinearLayout layout = (android.widget.LinearLayout) view.findViewById(R.id.ll_novo_campo);
        layout.setOnClickListener(clickListener);
    }

    @Override
    public void bind(int position) {
    }
}
