package app.listeners;

import app.dialogs.ConfirmationDialog;

import br.com.ixdavel.ctncar.activity.EnderecoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;

/**
 * Posted by EnderecoActivity once a place (kind 12) or a fuel station (kind 13) is chosen: asks
 * the user to confirm it. Confirming goes to ActivityCallbacks mode 13 (place) or 14 (station),
 * which returns the choice to the calling screen.
 */
public final class EnderecoSelectionTask implements Runnable {
    public final int kind;
    public final EnderecoActivity activity;
    public final Object selected;

    public EnderecoSelectionTask(int kind, EnderecoActivity activity, Object selected) {
        this.kind = kind;
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public final void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        ConfirmationDialog dialog = new ConfirmationDialog(this.activity.activity, 13);
        if (this.kind == 12) {
            WsGooglePlace place = (WsGooglePlace) this.selected;
            dialog.message = place.nome + "\n" + place.getEndereco();
            dialog.dismissListener = new ActivityCallbacks(this, 13);
        } else {
            WsEmpresaDTO empresa = (WsEmpresaDTO) this.selected;
            dialog.message = empresa.nome + "\n" + empresa.enderecoFormatado;
            dialog.dismissListener = new ActivityCallbacks(this, 14);
        }
        dialog.show();
    }
}
