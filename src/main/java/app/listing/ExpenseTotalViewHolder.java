/*
 * Footer row that shows the sum of the adapter's expenses as currency, with its new-item button
 * wired to the adapter's add listener.
 */
package app.listing;

import android.view.View;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.List;

public final class ExpenseTotalViewHolder extends BindableViewHolder5 {
    public final ExpenseListAdapter adapter;
    public final RobotoTextView totalText;

    public ExpenseTotalViewHolder(ExpenseListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.findViewById(R.id.ll_novo).setOnClickListener(adapter.addClickListener);
        totalText = itemView.findViewById(R.id.tv_valor_total);
    }

    @Override
    public void bind(int position) {
        ExpenseListAdapter owner = adapter;
        // Each expense adds its rounded value, so the total is a sum of rounded amounts; an empty
        // list shows zero, formatted by AppUtils.
        double total = 0.0;

        for (DespesaTipoDespesaDTO item : (List<DespesaTipoDespesaDTO>) owner.expenses) {
            total += item.getValorArredondado();
        }

        String value = AppUtils.formatCurrency(total, owner.context);
        totalText.setText(value);
    }
}
