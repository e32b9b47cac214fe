/*
 * Row that starts adding a new question to a form: tapping it opens the search screen with the
 * five field types and no create-new entry. It holds no per-position data, so bind does nothing.
 */
package app.listing;

import java.util.ArrayList;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import app.util3.SearchType;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;

public final class NewFieldViewHolder extends BindableViewHolder2 {
    public final FormularioAdapter owner;

    public NewFieldViewHolder(FormularioAdapter owner, View view) {
        super(view);

        this.owner = owner;

        // Opens the list of field types. The form screen adds the question when the chosen type
        // comes back (search type SEARCH_TIPO_CAMPO); ids are the tipoCampo values 1 to 5.
        View.OnClickListener clickListener = v -> {
            // The list is rebuilt on each tap, so the labels follow the context's current string
            // resources.
            ArrayList<Search> tipos = new ArrayList<>();
            tipos.add(new Search(1, owner.context.getString(R.string.campo_text)));
            tipos.add(new Search(2, owner.context.getString(R.string.campo_textarea)));
            tipos.add(new Search(3, owner.context.getString(R.string.campo_checkbox)));
            tipos.add(new Search(4, owner.context.getString(R.string.campo_radio)));
            tipos.add(new Search(5, owner.context.getString(R.string.campo_select)));
            // owner.context must be an Activity, since the search screen is started from it.
            SearchActivity.startWithoutNovo((Activity) owner.context, SearchType.SEARCH_TIPO_CAMPO, tipos);
        };

        // The listener is attached once here, to the row's inner layout rather than to itemView.
        LinearLayout layout = (android.widget.LinearLayout) view.findViewById(R.id.ll_novo_campo);
        layout.setOnClickListener(clickListener);
    }

    @Override
    public void bind(int position) {
    }
}
