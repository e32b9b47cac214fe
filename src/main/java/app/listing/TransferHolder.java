/*
 * Row holder for a vehicle transfer code. It finds its four text views once and attaches
 * CodeActionListener to the code text with action 0 (copy) and to the share icon with action 1.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsTransferenciaDTO;

public final class TransferHolder extends BaseViewHolder3 {
    public final RobotoTextView codeView;
    public final TransferenciaAdapter owner;
    public final RobotoTextView expiryView;
    public final RobotoTextView registerDateView;
    /**
     * Not final and not set here, so it must be assigned before a click, since both listeners read
     * its codigo.
     */
    public WsTransferenciaDTO transfer;
    public final RobotoTextView vehicleView;

    public TransferHolder(TransferenciaAdapter transferenciaAdapter, View view) {
        super(view);
        this.owner = transferenciaAdapter;
        this.vehicleView = (RobotoTextView) view.findViewById(R.id.tv_veiculo);
        this.codeView = (RobotoTextView) view.findViewById(R.id.tv_codigo);
        this.registerDateView = (RobotoTextView) view.findViewById(R.id.tv_data_cadastro);
        this.expiryView = (RobotoTextView) view.findViewById(R.id.tv_data_expiracao);
        this.codeView.setOnClickListener(new CodeActionListener(this, 0));
        ((ImageView) view.findViewById(R.id.iv_compartilhar)).setOnClickListener(new CodeActionListener(this, 1));
    }
}
