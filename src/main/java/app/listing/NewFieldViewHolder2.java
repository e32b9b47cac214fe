/*
 * Holder for the row that adds a new option. Clicking its ll_novo_campo layout calls
 * addOption(true) on the owning FormOptionsAdapter. bind is empty because the row carries no
 * per-position data.
 */
package app.listing;

import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;

public final class NewFieldViewHolder2 extends BindableViewHolder4
{
    public final FormOptionsAdapter owner;

    public NewFieldViewHolder2(FormOptionsAdapter owner, View view)
    {
        super(view);
        this.owner = owner;

        View.OnClickListener clickListener = v -> owner.addOption(true);
        ((LinearLayout) view.findViewById(R.id.ll_novo_campo)).setOnClickListener(clickListener);
    }

    @Override public void bind(int position)
    {
        // EMPTY
    }
}
