/*
 * Shows a list of Settings rows as title rows or selectable rows. Each row's view type is derived
 * from its id, onCreateViewHolder maps that type to a holder and layout, and each holder reads its
 * row back from items on bind.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.PostosPrecosListener;
import app.util3.IntUtils;
import app.util3.Settings;

import br.com.ixdavel.ctncar.R;

import java.util.List;

public final class PostoFilterAdapter extends RecyclerView.Adapter {
    public PostosPrecosListener callback;
    public LayoutInflater inflater;
    /**
     * getItemCount needs this list to be set before the RecyclerView queries it.
     */
    public List items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        final Settings settings = (Settings) items.get(position);
        // The value IntUtils.decrementChecked returns for the row id picks the type: 0 gives 1
        // (title), 1 gives 2 (selectable item), and anything else gives 0.
        final int itemId = IntUtils.decrementChecked(settings.id);
        switch (itemId) {
            case 0:
                return 1;
            case 1:
                return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((BaseRowViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflater field must be set before any holder is created.
        final LayoutInflater inflater = this.inflater;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new TitleViewHolder(this, inflater.inflate(R.layout.postos_precos_filtro_selecionar_titulo, parent, false));
                break;
            case 2:
                holder = new SelectItemViewHolder(this, inflater.inflate(R.layout.postos_precos_filtro_selecionar_item, parent, false));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }
}
