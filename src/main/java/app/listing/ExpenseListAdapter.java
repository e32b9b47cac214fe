/*
 * Lists expenses using three row kinds chosen by position. An empty list shows a single header
 * with an add button; otherwise there is one row per expense followed by a single total row.
 * getItemViewType and getItemCount rely on the same arithmetic over the expenses list, and
 * onCreateViewHolder turns each type into its holder. The item holder reads expenses,
 * expenseRepository and context back from this adapter when it is bound.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import app.listeners.DespesaDateListener;
import app.ui.listeners.ClickHandler;

import java.util.ArrayList;
import java.util.List;

public final class ExpenseListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final TipoDespesaDao expenseRepository;
    public DespesaDateListener controller;
    public List expenses = new ArrayList();
    /**
     * Built once and attached to the add button of every header view that onCreateViewHolder
     * inflates.
     */
    public final ClickHandler addClickListener = new ClickHandler(this, 20);

    public ExpenseListAdapter(BaseActivity baseActivity) {
        this.context = baseActivity;
        this.expenseRepository = new TipoDespesaDao(baseActivity);
    }

    @Override
    public final int getItemCount() {
        // The list starts empty; one set to null is replaced, so counting never fails.
        if (this.expenses == null) {
            this.expenses = new ArrayList();
            notifyDataSetChanged();
        }
        // Example: three expenses give four rows (three items plus the total), and an empty list
        // gives one row, the header.
        return this.expenses.size() == 0 ? 1 : this.expenses.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        List list = this.expenses;
        if (i == 0 && (list == null || list.size() == 0)) {
            return 0;
        }
        // With three expenses, positions 0 to 2 are type 1 and position 3, equal to the size, is
        // the total row of type 2. The empty case is handled above, so position 0 never becomes a
        // total.
        return this.expenses.size() != i ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BindableViewHolder5) viewHolder).bind(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            View inflate = from.inflate(R.layout.cadastro_despesa_header_view, viewGroup, false);
            EmptyViewHolder2 emptyViewHolder2 = new EmptyViewHolder2(inflate);
            inflate.findViewById(R.id.fb_tipo_despesa).setOnClickListener(this.addClickListener);
            return emptyViewHolder2;
        } else if (i != 1) {
            if (i != 2) {
                return null;
            }
            return new ExpenseTotalViewHolder(this, from.inflate(R.layout.cadastro_despesa_footer_view, viewGroup, false));
        } else {
            return new ExpenseItemViewHolder(this, from.inflate(R.layout.cadastro_despesa_item_view, viewGroup, false));
        }
    }
}
