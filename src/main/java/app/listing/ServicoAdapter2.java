/*
 * Lists the service types added to a service record. An empty list shows a single header row;
 * otherwise there is one row per item plus a trailing total row. getItemViewType and getItemCount
 * share the rule that maps positions to these three row kinds. onBindViewHolder binds every holder
 * through BindableViewHolder3. The header's add button and the item rows' delete buttons act
 * through ClickHandler.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import app.listeners.ServicoDateListener;
import app.ui.listeners.ClickHandler;

import java.util.ArrayList;
import java.util.List;

public final class ServicoAdapter2 extends RecyclerView.Adapter {
    public final Context context;
    public final TipoServicoDAO tipoServicoDao;
    public ServicoDateListener itemListener;
    /**
     * Raw list of ServicoTipoServicoDTO. getItemCount replaces null with an empty list.
     */
    public List itens = new ArrayList();

    /**
     * A single handler shared by every header row's add button.
     */
    public final ClickHandler addListener = new ClickHandler(this, 22);

    public ServicoAdapter2(BaseActivity act) {
        context = act;
        tipoServicoDao = new TipoServicoDAO(act);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        View item;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                item = inflater.inflate(R.layout.cadastro_servico_item_view, parent, false);
                viewHolder = new ServicoItemHolder(this, item);
                break;

            case 2:
                item = inflater.inflate(R.layout.cadastro_servico_footer_view, parent, false);
                viewHolder = new ValorTotalViewHolder(this, item);
                break;

            // The header is only requested while the list is empty. Its add button is wired to
            // addListener.
            case 0:
                item = inflater.inflate(R.layout.cadastro_servico_header_view, parent, false);
                viewHolder = new EmptyViewHolder(item);
                item.findViewById(R.id.fb_tipo_servico).setOnClickListener(addListener);
                break;

            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder type created above to be a BindableViewHolder3.
        BindableViewHolder3 itemHolder = (BindableViewHolder3) holder;
        itemHolder.bind(position);
    }

    @Override
    public final int getItemViewType(int position) {
        int result;

        // Example: with 3 items, positions 0 to 2 are items (type 1) and position 3 is the total
        // (type 2). With no items, the only position, 0, is the header (type 0).
        if (position == 0 && (itens == null || itens.size() == 0)) {
            result = 0;
        } else if (position == itens.size()) {
            result = 2;
        } else {
            result = 1;
        }

        return result;
    }

    @Override
    public final int getItemCount() {
        // Swaps a null list for an empty one and signals a full refresh, so the view-type rule
        // never reads null.
        if (itens == null) {
            itens = new ArrayList();
            notifyDataSetChanged();
        }

        // An empty list gives one header row. Otherwise the count is the items plus the total row,
        // so 3 items give 4.
        return (itens.size() == 0) ? 1 : (itens.size() + 1);
    }
}
