/*
 * Title row for PostoFilterAdapter: bind writes the title of the Settings row at the position into
 * tv_nome, and the row has no click handling.
 */
package app.listing;

import android.view.View;

import app.util3.Settings;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

@SuppressWarnings("rawtypes")
public final class TitleViewHolder extends BaseRowViewHolder {
    public final PostoFilterAdapter adapter;
    public final RobotoTextView nameText;

    public TitleViewHolder(final PostoFilterAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        nameText = view.findViewById(R.id.tv_nome);
    }

    @Override
    public void bind(final int position) {
        final Settings settings = (Settings) adapter.items.get(position);
        nameText.setText(settings.title);
    }
}
