/*
 * Backs the search list. With useCheckboxes, every row is a SearchSelectViewHolder that toggles
 * items and edits values; otherwise every row is a SearchNameViewHolder that returns the tapped
 * item. Holders read items, context and the flags directly from this adapter.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MultiCallback;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchAdapter2 extends RecyclerView.Adapter {
    public MultiCallback clickListener;

    /**
     * Not set by the constructor; while null, getItemCount treats the list as empty.
     */
    public ArrayList items;

    public final Context context;

    public final boolean enableSelection;
    public final boolean showInactive;
    public final boolean useCheckboxes;

    public final int layoutMode;

    /**
     * The booleans arrive as useCheckboxes, enableSelection, showInactive; name rows cast context
     * to SearchActivity on a tap.
     */
    public SearchAdapter2(BaseActivity context, boolean useCheckboxes, boolean enableSelection, boolean showInactive, int layoutMode) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.useCheckboxes = useCheckboxes;
        this.enableSelection = enableSelection;
        this.showInactive = showInactive;
    }

    @Override
    public BindableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            return new SearchSelectViewHolder(this,
                inflater.inflate(R.layout.search_nome_select_item, parent, false));
        }
        return new SearchNameViewHolder(this,
            inflater.inflate(R.layout.search_nome_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        List items = this.items;
        int i = 0;
        if (items != null) {
            i = items.size();
        }
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on useCheckboxes, not on the position, so a list never mixes row
        // kinds.
        return useCheckboxes ? 2 : 1;
    }
}
