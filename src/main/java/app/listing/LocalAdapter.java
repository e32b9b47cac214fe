/*
 * Lists saved places from locais in meus_locais_item rows, each held by a LocalViewHolder. A null
 * list shows no rows.
 */
package app.listing;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MultiCallback;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.PlaceItem;

import java.util.ArrayList;

public final class LocalAdapter extends RecyclerView.Adapter {
    public MultiCallback listener;
    public ArrayList locais;

    @Override
    public final int getItemCount() {
    	return locais != null ? locais.size() : 0;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast goes through AbstractViewHolder, which LocalViewHolder extends.
        var viewHolder = (LocalViewHolder) (AbstractViewHolder) holder;
        var editIcon = viewHolder.editIcon;
    	var addressText = viewHolder.addressText;
        // Reads the list through the holder's owner, which is this adapter for holders made by
        // onCreateViewHolder.
        var currentLocal = (PlaceItem) viewHolder.owner.locais.get(position);
        var moduleIcon = viewHolder.moduleIcon;
        // Type 1 gets the pump pin icon, and every other type gets the generic pin.
        moduleIcon.setImageResource(currentLocal.type == 1 ? R.drawable.ic_pin_bomba : R.drawable.ic_pin_generico);
        viewHolder.nameText.setText(currentLocal.name);
    	addressText.setText(currentLocal.address);

		// The address is shown only when both coordinates are non-zero and the address is
		// non-empty; otherwise the edit icon replaces it. Example: latitude 0 with longitude -46
		// shows the edit icon.
		if (currentLocal.latitude != 0 && currentLocal.longitude != 0 && !TextUtils.isEmpty(currentLocal.address)) {
    		editIcon.setVisibility(View.GONE);
    		addressText.setVisibility(View.VISIBLE);
		} else {
    		editIcon.setVisibility(View.VISIBLE);
    		addressText.setVisibility(View.GONE);
		}
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
    	View v = LayoutInflater.from(group.getContext()).inflate(R.layout.meus_locais_item, group, false);
        return new LocalViewHolder(this, v);
    }
}
