/*
 * Lists the options of a form question, followed by one footer row. Positions below items.size()
 * are option rows built as OpcaoViewHolder, and the final position is the footer built as
 * NewFieldViewHolder2; each holder binds itself from its position. addOption appends a new option
 * with a random unique id and redraws the whole list.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoOpcaoDTO;

import java.util.List;
import java.util.UUID;

public final class FormOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int itemViewType;
    public final int footerViewType;
    public final Context context;

    public FormularioQuestaoViewHolder presenter;
    public List items;

    public FormOptionsAdapter(Context context, int itemViewType, int footerViewType) {
        this.context = context;
        this.itemViewType = itemViewType;
        this.footerViewType = footerViewType;
    }

    @Override
    public int getItemCount() {
        // Example: two options give three rows, and position 2 is the footer; null items still
        // give the footer alone.
        return items == null ? 1 : 1 + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the last position is the footer; without items only the footer is shown
        return items == null || position == items.size() ? 2 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.cadastro_formulario_questao_opcao_view, parent, false);
                return new OpcaoViewHolder(this, view);
            case 2:
                view = inflater.inflate(R.layout.cadastro_formulario_questao_footer_view, parent, false);
                return new NewFieldViewHolder2(this, view);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            // Only types 1 and 2 build a holder, and getItemViewType returns only those two.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder types built above must be BindableViewHolder4 for this cast to hold.
        BindableViewHolder4 viewHolder = (BindableViewHolder4) holder;
        viewHolder.bind(position);
    }

    public void addOption(boolean force) {
        // Without force, an option is added only to an empty list; items must be non-null here.
        if (!force && items.size() > 0) {
            return;
        }

        WsFormularioQuestaoOpcaoDTO option = new WsFormularioQuestaoOpcaoDTO();
        option.idUnico = UUID.randomUUID().toString();
        items.add(option);
        notifyDataSetChanged();
    }
}
