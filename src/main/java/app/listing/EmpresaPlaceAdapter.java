/*
 * Feeds a RecyclerView with place results, splitting rows into company entries and other places
 * and leaving binding to the holders it creates. Callers set the places list and the click
 * callback directly.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.EnderecoCallback;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;

import java.util.List;

public final class EmpresaPlaceAdapter extends RecyclerView.Adapter
{
    public final Context context;
    public List<WsEmpresaPlace> places;
    public EnderecoCallback clickListener;

    public EmpresaPlaceAdapter(BaseActivity context)
    {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Companies get view type 2 and other places get 1. The count is 0 while places is null,
        // so places is set whenever this runs.
        WsEmpresaPlace place = places.get(position);

        if (place.ehEmpresa)
            return 2;
        else
            return 1;
    }

    @Override
    public int getItemCount()
    {
        // A null list is shown as empty.
        return places != null ? places.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        AbstractItemHolder itemHolder = (AbstractItemHolder) holder;
        itemHolder.bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.endereco_item, parent, false);
        // Both types inflate the same row layout. Type 2 becomes PlaceHolder mode 0, and any other
        // type becomes mode 1.
        if (viewType == 2)
            return new PlaceHolder(this, itemView, 0);
        else
            return new PlaceHolder(this, itemView, 1);
    }
}
