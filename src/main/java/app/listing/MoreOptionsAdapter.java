/*
 * Backs the more-options list. Each OptionItem's kind is its view type, which chooses a divider or
 * an icon-and-title row. Binding hands the holder this adapter, the item and its position.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.MoreOptionsFragment;
import app.util3.OptionItem;
import br.com.ixdavel.ctncar.R;

import java.util.ArrayList;
import java.util.List;

public final class MoreOptionsAdapter extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor is kept by reference and read directly for count, kind
     * and binding.
     */
    public final List<OptionItem> items;

    public MoreOptionsFragment listener;

    public MoreOptionsAdapter(ArrayList<OptionItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int option) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Kind 1 makes a divider and kind 2 an icon-and-title row; kind 0 and every other kind
        // return null, so items must use 1 or 2.
        switch (option) {
            case 1:
                return new DividerViewHolder(
                        inflater.inflate(R.layout.mais_opcoes_divisor, parent, false));
            case 2:
                return new IconTitleHolder(
                        inflater.inflate(R.layout.mais_opcoes_item, parent, false));
            case OptionViewHolder.DEFAULT_TYPE:
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        OptionViewHolder holder = (OptionViewHolder) viewHolder;
        holder.bind(this, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((OptionItem) items.get(position)).kind;
    }
}
