/*
 * Option row showing an icon and a title, bound from an OptionItem's secondaryValue and
 * primaryValue.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import app.util3.OptionItem;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class IconTitleHolder extends OptionViewHolder {
    public final ImageView icon;
    public final RobotoTextView title;

    public IconTitleHolder(final View view) {
        super(view);
        this.icon = view.findViewById(R.id.IV_Imagem);
        this.title = view.findViewById(R.id.TV_Titulo);
    }

    @Override
    public void bind(final MoreOptionsAdapter adapter, final OptionItem item, final int position) {
        this.icon.setImageResource(item.secondaryValue);
        this.title.setText(item.primaryValue);

        // Set on every bind; it replaces the listener from the row's previous item, and captures
        // the position given to bind.
        this.itemView.setOnClickListener(new ActionClickListener3(adapter, item, position));
    }
}
