/*
 * Backs a list of selectable Search options drawn as radio buttons when displayType is 4 and as
 * checkboxes otherwise. FormCheckHolder changes selecionado on click and calls
 * notifyDataSetChanged, which makes onBindViewHolder redraw every icon; getSelectedItems then
 * collects the chosen options.
 */
package app.listing;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.FormCheckOptionsListener;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;

import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchAdapter extends RecyclerView.Adapter {

    public int displayType;
    public FormCheckOptionsListener inputMethodCallback;
    public List<Search> items;
    public int tintColor;

    /**
     * Builds a new list on each call with the items whose selecionado is true, in list order;
     * empty when none is selected.
     */
    public final ArrayList getSelectedItems() {
        final ArrayList list = new ArrayList<Search>();
        final Iterator<Search> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            final Search item = iterator.next();
            if (item.selecionado) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(final int index) {
        // Single row kind, so every row reuses a FormCheckHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final FormCheckHolder checkHolder = (FormCheckHolder) ((SimpleViewHolder) holder);
        final ImageView icon = checkHolder.icon;
        final SearchAdapter adapter = checkHolder.adapter;
        final Search item = adapter.items.get(position);

        checkHolder.label.setText(item.nome);
        // The icon is set in both states, so a recycled row never keeps the previous item's mark.
        if (adapter.displayType == 4) {
            icon.setImageResource(item.selecionado ? R.drawable.ic_radio_checked : R.drawable.ic_radio);
        } else {
            icon.setImageResource(item.selecionado ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox);
        }

        // The tint is applied on every bind, so a tintColor change shows after the next notify.
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(adapter.tintColor));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_check_item, parent, false);
        return new FormCheckHolder(this, view);
    }
}
