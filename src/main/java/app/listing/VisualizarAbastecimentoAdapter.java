/*
 * Lists the sections of a refuel detail screen. Each entry of itens is a StateHolder whose count
 * field serves as the view type: 1 is the header, 2 a tank row and 3 the footer. The header and
 * footer share DetalheViewHolder with a mode argument, and every holder is bound through
 * ItemBindableViewHolder.
 */
package app.listing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import app.screens.MultiListener;
import app.util3.StateHolder;

import java.util.ArrayList;

public final class VisualizarAbastecimentoAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public ArrayList itens;
    public MultiListener listener;

    public final VeiculoDTO veiculo;

    public VisualizarAbastecimentoAdapter(Activity act, VeiculoDTO veiculo) {
        activity = act;
        this.veiculo = veiculo;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View view = null;

        switch (viewType) {
            // DetalheViewHolder gets 1 for the header layout and 0 for the footer layout in case
            // 3.
            case 1:
                view = from.inflate(R.layout.visualizar_abastecimento_item_header, parent, false);
                viewHolder = new DetalheViewHolder(this, view, 1);
                break;

            case 2:
                view = from.inflate(R.layout.visualizar_abastecimento_item_tanque, parent, false);
                viewHolder = new VolumeViewHolder(this, view);
                break;

            case 3:
                view = from.inflate(R.layout.visualizar_abastecimento_item_footer, parent, false);
                viewHolder = new DetalheViewHolder(this, view, 0);
                break;

            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    /**
     * Each holder created above must implement ItemBindableViewHolder, because binding goes
     * through this cast.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ItemBindableViewHolder) holder).bind(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type is the StateHolder's count, so it must be 1, 2 or 3 for onCreateViewHolder
        // to match a layout.
        StateHolder stateHolder = (StateHolder) itens.get(position);
        return stateHolder.count;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so getItemViewType is never asked about it.
        return (itens != null) ? itens.size() : 0;
    }
}
