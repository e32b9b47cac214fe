/*
 * Shows one expense row of ExpenseListAdapter. bind reads the expense at the same index in the
 * adapter's expenses list, resolves its type name through the adapter's expenseRepository, and
 * prints the rounded value as currency using the adapter's context. The delete button is wired
 * once in the constructor to a ClickHandler built around this holder.
 */
package app.listing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import app.ui.listeners.ClickHandler;
import app.util3.AppUtils;

public final class ExpenseItemViewHolder extends BindableViewHolder5 {
    public final ExpenseListAdapter adapter;
    public final LinearLayout rootLayout;
    public final RobotoTextView typeText;
    public final RobotoTextView valueText;

    public ExpenseItemViewHolder(ExpenseListAdapter expenseListAdapter, View view) {
        super(view);
        this.adapter = expenseListAdapter;
        ClickHandler clickListener = new ClickHandler(this, 21);
        this.rootLayout = (LinearLayout) view.findViewById(R.id.root);
        this.typeText = (RobotoTextView) view.findViewById(R.id.tv_tipo_despesa);
        this.valueText = (RobotoTextView) view.findViewById(R.id.tv_valor);
        ((ImageButton) view.findViewById(R.id.imgb_excluir)).setOnClickListener(clickListener);
    }

    @Override
    public final void bind(int position) {
        LinearLayout.LayoutParams layoutParams;
        ExpenseListAdapter expenseListAdapter = this.adapter;
        DespesaTipoDespesaDTO despesaTipoDespesaDTO = (DespesaTipoDespesaDTO) expenseListAdapter.expenses.get(position);
        // When the type lookup returns null the row falls back to the nao_disponivel string, so
        // every bind sets the type text.
        TipoDespesaDTO tipoDespesaDTO = (TipoDespesaDTO) expenseListAdapter.expenseRepository.findByPrimaryKey(despesaTipoDespesaDTO.idTipoDespesa);
        RobotoTextView robotoTextView = this.typeText;
        if (tipoDespesaDTO != null) {
            robotoTextView.setText(tipoDespesaDTO.nome);
        } else {
            robotoTextView.setText(R.string.nao_disponivel);
        }
        this.valueText.setText(AppUtils.formatCurrency(despesaTipoDespesaDTO.getValorArredondado(), expenseListAdapter.context));
        // Layout params are replaced on every bind, so a recycled holder that once showed row 0
        // loses its 40-pixel top margin when it moves to a later row. Row 0 is the first expense,
        // because the adapter puts no header before a non-empty list.
        if (position == 0) {
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(0, 40, 0, 0);
        } else {
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        this.rootLayout.setLayoutParams(layoutParams);
    }
}
