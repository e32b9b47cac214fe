/*
 * Recycler adapter for the translation list that puts a header at position 0 and one translation
 * at each following position, so list index k is shown at adapter position k + 1. items starts
 * empty but is public and may be replaced or set to null; the count and updateItem treat null as
 * an empty list. updateItem merges a changed translation into the entry with the same key and
 * refreshes only that row.
 */
package app.listing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.SplitTag;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TranslationAdapter2 extends RecyclerView.Adapter {

    public final Activity activity;
    public final SplitTag callback;
    public List items;
    public ListagemTraducaoActivity extraAdapter;

    public TranslationAdapter2(BaseActivity activity, SplitTag callback) {
        this.items = new ArrayList();
        this.activity = activity;
        this.callback = callback;
    }

    public final void updateItem(WsTraducaoDTO updated) {
        List list = this.items;
        if (list != null) {
            int i = 1; // offset for header row
            Iterator it = list.iterator();
            while (it.hasNext()) {
                WsTraducaoDTO item = (WsTraducaoDTO) it.next();
                // Entries match by chave; for example, a key at list index 2 notifies adapter
                // position 3. Only the first match is updated before returning.
                if (TextUtils.equals(item.chave, updated.chave)) {
                    item.revisoes = updated.revisoes;
                    item.en = updated.en;
                    item.traducao = updated.traducao;
                    this.notifyItemChanged(i);
                    return;
                }
                i++;
            }
        }
    }

    public final int getItemCount() {
        List list = this.items;
        // With a null or empty list the adapter still reports one row, the header.
        return list != null ? list.size() + 1 : 1;
    }

    public final int getItemViewType(int position) {
        return position != 0 ? 1 : 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder2) holder).bind(position);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View headerView = layoutInflater.inflate(R.layout.listagem_traducao_header, parent, false);
                return new BlankViewHolder(headerView);
            case 1:
                return new TranslationViewHolder2(this, layoutInflater.inflate(R.layout.listagem_traducao_item, parent, false));
            // getItemViewType only returns 0 or 1, so this null return is not reached.
            default:
                return null;
        }
    }
}
