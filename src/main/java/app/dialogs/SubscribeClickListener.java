package app.dialogs;

import android.content.Intent;
import android.view.View;

import br.com.ixdavel.ctncar.activity.PlanosActivity;

/**
 * "Assinar" button of the plan offer dialogs of ConfirmationDialog (kind 12: fleet version,
 * kind 13: pro version theme): the dialog is closed and the plans screen opens.
 */
public final class SubscribeClickListener implements View.OnClickListener {
    public final ConfirmationDialog dialog;
    public final int kind;

    public SubscribeClickListener(ConfirmationDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissDialog();
        dialog.context.startActivity(new Intent(dialog.context, PlanosActivity.class));
    }
}
