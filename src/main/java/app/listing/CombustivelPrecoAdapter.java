/*
 * Lists a station's fuel prices in a RecyclerView, one row per WsCombustivelPrecoDTO, each
 * inflated from the same layout and run by a CombustivelPrecoHolder. refresh copies the incoming
 * list, flags matching fuels for editing and redraws. onBindViewHolder then fills the name and
 * time, and uses each DTO's editarPreco flag to put the row in edit or read-only state.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;
import app.listeners.PostoTokenCallback;

import java.util.ArrayList;

public final class CombustivelPrecoAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of WsCombustivelPrecoDTO. refresh replaces it as a whole, and onBindViewHolder and
     * getItemCount read it by position, so it must not be null.
     */
    public ArrayList precos;
    public BaseActivity activity;
    public LayoutInflater inflater;
    public PostoTokenCallback callback;

    public CombustivelPrecoAdapter(BaseActivity activity, PostoTokenCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.inflater = LayoutInflater.from(activity);
        this.precos = new ArrayList();
    }

    /**
     * Shows the station's prices. When editar is set, the price of fuel idCombustivel opens in
     * edit mode.
     */
    public final void refresh(java.util.List<WsCombustivelPrecoDTO> precos, int idCombustivel, boolean editar) {
        // The list is copied, so later changes to the caller's list don't shift rows, and a null
        // input gives zero rows. Only the list is copied: the DTO objects are shared, so the flags
        // set below are visible to the caller too.
        this.precos = precos != null ? new ArrayList(precos) : new ArrayList();
        for (Object item : this.precos) {
            WsCombustivelPrecoDTO preco = (WsCombustivelPrecoDTO) item;
            // This loop only ever sets editarPreco to true. A DTO left flagged by an earlier call
            // stays in edit mode. Example: editar true with idCombustivel 2 flags every entry
            // whose fuel id is 2.
            if (editar && preco.idCombustivel == idCombustivel) {
                preco.editarPreco = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.posto_combustivel_combustivel_item, parent, false);
        return new CombustivelPrecoHolder(this, item);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a CombustivelPrecoHolder.
        CombustivelPrecoHolder viewHolder = (CombustivelPrecoHolder) (BaseViewHolder) holder;

        // The holder's adapter is this adapter, because onCreateViewHolder passes this.
        CombustivelPrecoAdapter owner = viewHolder.adapter;
        WsCombustivelPrecoDTO combustivel = (WsCombustivelPrecoDTO) owner.precos.get(position);

        viewHolder.combustivelText.setText(combustivel.getNome(owner.activity));
        viewHolder.tempoText.setText(combustivel.getTempo(owner.activity));

        // Both branches set the visibility of every switching view, so a recycled row never keeps
        // its previous state.
        if (combustivel.editarPreco) {
            viewHolder.showEditing(combustivel);
        } else {
            viewHolder.showPrice(combustivel);
        }

    }

    @Override
    public final int getItemCount() {
        return precos.size();
    }
}
