/*
 * Row for an expense entry that, beyond the base entry row, lists the entry's expense types. The
 * base bind fills the entry first. When the entry counts more than one type, the first type's name
 * replaces the title and each further type gets its own inflated row in the items container;
 * otherwise the container is hidden.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;

public final class ExpenseDetailViewHolder extends LancamentoViewHolder {
    public final HistoryAdapter adapter;
    public final LinearLayout itemsContainer;

    public ExpenseDetailViewHolder(HistoryAdapter adapter, View itemView) {
        super(adapter, itemView, 2);
        this.adapter = adapter;
        bindButtons(itemView);
        itemsContainer = itemView.findViewById(R.id.ll_itens);
    }

    @Override
    public void bind(int position) {
        HistoryAdapter holder = this.adapter;
        Context ctx = holder.context;

        super.bind(position);

        // The types come from the entry bound by the base bind.
        int count = this.lancamento.number;
        LinearLayout container = itemsContainer;
        if (count > 1) {
            // Clearing first stops a recycled holder from keeping rows left over from an earlier
            // entry.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            ArrayList<DespesaTipoDespesaDTO> relations = new TabelaDao(ctx, 3)
                .getTiposDespesa(this.lancamento.quantity);
            BaseTableDao tipoDao = new TipoDespesaDao(ctx);

            int index = 0;
            // Example: three relations set the title from the first and add up to two child rows,
            // one for each type found in the type table.
            for (DespesaTipoDespesaDTO dt : relations) {
                if (index == 0) {
                    String text = HistoryAdapter.getExpenseTypeName(holder, dt.idTipoDespesa);
                    tvTitulo.setText(text);
                } else {
                    // Inflated with no parent, then added to the container only once its type is
                    // found.
                    View child = LayoutInflater.from(ctx)
                        .inflate(R.layout.historico_item_detalhe_item, null, false);
                    // A type id missing from the type table adds no child row.
                    TipoDespesaDTO tipoDespesa = (TipoDespesaDTO) tipoDao.findByPrimaryKey(dt.idTipoDespesa);
                    if (tipoDespesa != null) {
                        RobotoTextView textView = child.findViewById(R.id.TV_Titulo);
                        textView.setText(tipoDespesa.nome);
                        container.addView(child);
                    }
                }

                index++;
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
