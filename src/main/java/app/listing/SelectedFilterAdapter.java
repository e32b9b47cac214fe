/*
 * Shows the selected filter entries, each with its title and a delete button, and lets callers
 * remove one. A removal can also mark the matching entry as not visible in the selectFilterAdapter
 * of the activity held by filterController, which keeps both lists in step. items, activity and
 * inflater are not set in this class, so they must be assigned before the RecyclerView queries the
 * adapter.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import app.listeners.PostosPrecosListener;
import app.util3.Settings;

import java.util.List;

public final class SelectedFilterAdapter extends RecyclerView.Adapter {
    public List items;

    public PostosPrecosListener filterController;
    public BaseActivity activity;

    public LayoutInflater inflater;

    /**
     * The entry is read before removal because the sync loop below matches against it. Removing
     * the first or last row also refreshes the new first or last row, so onBindViewHolder
     * reapplies the edge margin. For example, removing row 0 of three makes the old row 1 the new
     * row 0, which then gets the left margin.
     */
    public final void removeItem(int i, boolean syncFilterList) {
        Settings settingsDTO = (Settings) this.items.get(i);
        if (i == 0) {
            this.items.remove(i);
            notifyItemRemoved(i);
            if (this.items.size() > 0) {
                notifyItemChanged(i);
            }
        } else if (i == this.items.size() - 1) {
            this.items.remove(i);
            notifyItemRemoved(i);
            if (this.items.size() > 0) {
                notifyItemChanged(this.items.size() - 1);
            }
        } else {
            this.items.remove(i);
            notifyItemRemoved(i);
        }

        if (syncFilterList && this.filterController != null) {
            PostoFilterAdapter filterAdapter = this.filterController.activity.selectFilterAdapter;
            // Every entry in the other list whose count, id and type all match is hidden, not just
            // the first one found.
            for (int i2 = 0; i2 < filterAdapter.items.size(); i2++) {
                Settings settings = (Settings) filterAdapter.items.get(i2);
                if (settings.count == settingsDTO.count &&
                        settings.id == settingsDTO.id &&
                        settings.type == settingsDTO.type) {
                    settings.visible = false;
                    filterAdapter.notifyItemChanged(i2);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterItemViewHolder filterItemViewHolder = (FilterItemViewHolder) ((FilterViewHolderBase) viewHolder);

        ImageView imageView = filterItemViewHolder.deleteButton;
        SelectedFilterAdapter selectedFilterAdapter = filterItemViewHolder.adapter;
        List list = selectedFilterAdapter.items;
        AppCompatActivity activity = selectedFilterAdapter.activity;

        Settings settings = (Settings) list.get(i);

        filterItemViewHolder.nameText.setText(settings.title);
        // The delete button shows only for entries that are not enabled.
        if (settings.enabled) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Edge rows get filtro_margin on their outer side only. With a single row the first-row
        // test wins, so that row gets only the left margin.
        if (i == 0) {
            layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.filtro_margin), 0, 0, 0);
        } else if (i == selectedFilterAdapter.items.size() - 1) {
            layoutParams.setMargins(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.filtro_margin), 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        filterItemViewHolder.container.setLayoutParams(layoutParams);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterItemViewHolder(this, this.inflater.inflate(R.layout.postos_precos_filtro_selecionado_item, viewGroup, false));
    }
}
