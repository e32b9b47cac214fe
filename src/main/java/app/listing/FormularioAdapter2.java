/*
 * Selectable list of form records shown by name. Each row is a NameViewHolder on
 * listagem_nome_item, and its FormularioAdapter2 constructor makes bind show the form title.
 */
package app.listing;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FormularioDao;

import android.view.LayoutInflater;

@SuppressWarnings("rawtypes")
public final class FormularioAdapter2 extends SelectableListAdapter {
    @Override
    public boolean deleteItem(final int postion) {
        // A new FormularioDao is built on the activity for each call, and its deleteWithSync
        // result is returned unchanged.
        return new FormularioDao(activity).deleteWithSync(postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new NameViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_nome_item, parent, false));
    }

    public FormularioAdapter2(AppCompatActivity activity) {
        super(activity);
    }
}
