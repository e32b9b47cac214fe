/*
 * Shows one service-type line of a service record. bind looks up the type's name, formats its
 * value as currency and sets the row's top margin. The delete button hands this holder to a
 * ClickHandler with code 23.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import app.ui.listeners.ClickHandler;
import app.util3.AppUtils;

public final class ServicoItemHolder extends BindableViewHolder3 {
    public final LinearLayout root;
    public final RobotoTextView tipoServicoText;
    public final RobotoTextView valorText;
    public final ServicoAdapter2 adapter;

    public ServicoItemHolder(ServicoAdapter2 adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        ClickHandler handler = new ClickHandler(this, 23);
        root = itemView.findViewById(R.id.root);
        tipoServicoText = itemView.findViewById(R.id.tv_tipo_servico);
        valorText = itemView.findViewById(R.id.tv_valor);
        ((ImageButton) itemView.findViewById(R.id.imgb_excluir)).setOnClickListener(handler);
    }

    @Override
    public final void bind(int index) {
        ServicoAdapter2 adapter2 = adapter;
        // The index maps straight into itens, because items take positions 0 to size-1, ahead of
        // the total row.
        ServicoTipoServicoDTO x = (ServicoTipoServicoDTO) adapter2.itens.get(index);

        TipoServicoDTO tipoServicoDTO = (TipoServicoDTO) adapter2.tipoServicoDao.findByPrimaryKey(x.idTipoServico);

        // A type id with no record shows the not-available string instead of a blank.
        if (tipoServicoDTO != null) {
            tipoServicoText.setText(tipoServicoDTO.nome);
        } else {
            tipoServicoText.setText(R.string.nao_disponivel);
        }

        String formattedCurrency = AppUtils.formatCurrency(x.valor, adapter2.context);
        valorText.setText(formattedCurrency);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Only the first item gets a 40-pixel top margin. The params are rebuilt on every bind, so
        // a recycled row that moves away from position 0 loses that margin.
        if (index == 0) {
            params.setMargins(0, 40, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }

        root.setLayoutParams(params);

    }
}
