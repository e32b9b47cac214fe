/*
 * Footer row for ServicoAdapter2. It shows the sum of valor over all adapter items, formatted as
 * currency, and attaches the adapter's addListener to ll_novo.
 */
package app.listing;

import android.view.View;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.List;

public final class ValorTotalViewHolder extends BindableViewHolder3 {
    public final RobotoTextView valorTotalText;
    public final ServicoAdapter2 owner;

    public ValorTotalViewHolder(ServicoAdapter2 adapter, View view) {
        super(view);
        owner = adapter;
        // addListener is read once, when the holder is built.
        view.findViewById(R.id.ll_novo).setOnClickListener(adapter.addListener);
        valorTotalText = view.findViewById(R.id.tv_valor_total);
    }

    @Override
    public final void bind(int position) {
        ServicoAdapter2 adapter = owner;
        double total = 0.0;
        // Recomputed on every bind over all items, so an empty list shows 0.0 formatted, and
        // values 10.5 and 20 give 30.5.
        for (ServicoTipoServicoDTO item : (List<ServicoTipoServicoDTO>) adapter.itens) {
            total += item.valor;
        }
        String total2 = AppUtils.formatCurrency(total, adapter.context);
        valorTotalText.setText(total2);
    }
}
