/*
 * Holds the views of one saved-place row; LocalAdapter fills them in onBindViewHolder. The holder
 * itself only finds the views and puts a ClickHandler built with this holder and 24 on the whole
 * row.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import app.ui.listeners.ClickHandler;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class LocalViewHolder extends AbstractViewHolder {
    public final LocalAdapter owner;
    public final RobotoTextView nameText;
    public final RobotoTextView addressText;
    public final ImageView editIcon;
    public final ImageView moduleIcon;

    public LocalViewHolder(LocalAdapter adapter, View view) {
        super(view);
        owner = adapter;
        moduleIcon = view.findViewById(R.id.iv_modulo);
        editIcon = view.findViewById(R.id.iv_editar);
        nameText = view.findViewById(R.id.tv_nome);
        addressText = view.findViewById(R.id.tv_endereco);
        itemView.setOnClickListener(new ClickHandler(this, 24));
    }
}
