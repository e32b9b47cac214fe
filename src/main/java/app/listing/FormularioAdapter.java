/*
 * Adapter for the form editor. Row 0 is a header, rows 1 to n hold the n questions of
 * formulario.questoes, and the last row is a footer. Each holder is given this adapter and reads
 * formulario itself in bind.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActivityCallbacks;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.FormularioDTO;

public final class FormularioAdapter extends RecyclerView.Adapter {
    public final Context context;
    public FormularioDTO formulario;
    public ActivityCallbacks listener;

    public FormularioAdapter(BaseActivity activity) {
        context = activity;
    }

    @Override
    public final int getItemCount() {
        var formData = formulario;
        // Header and footer add two rows, so 3 questions give 5 rows, and a null form shows only
        // the header and footer.
        return formData == null ? 2 : formData.questoes.size() + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        // With a null form, position 1 is the footer. Otherwise the footer sits at n + 1, so for n
        // = 3, positions 1 to 3 are questions and 4 is the footer.
        if (formulario == null || position == formulario.questoes.size() + 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates must extend BindableViewHolder2 for this cast to
        // succeed.
        BindableViewHolder2 viewHolder = (BindableViewHolder2) holder;
        viewHolder.bind(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0: {
                var view = inflater.inflate(R.layout.cadastro_formulario_header_view, parent, false);
                return new TitleDescriptionViewHolder(this, view);
            }

            case 1: {
                var view = inflater.inflate(R.layout.cadastro_formulario_questao_view, parent, false);
                return new FormularioQuestaoViewHolder(this, view);
            }

            case 2: {
                var view = inflater.inflate(R.layout.cadastro_formulario_footer_view, parent, false);
                return new NewFieldViewHolder(this, view);
            }
        }

        // A view type other than 0, 1 or 2 yields null.
        return null;
    }
}
