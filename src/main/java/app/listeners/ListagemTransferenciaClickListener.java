/*
 * Handles the transfer list's buttons: mode 0 opens the new-transfer form, mode 1 opens the
 * redeem-transfer form, and any other mode reloads the list. Modes 0 and 1 first close the
 * floating menu with animation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.tasks.TaskRequestQueue;
import br.com.ixdavel.ctncar.activity.CadastroResgatarTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.CadastroTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.ListagemTransferenciaActivity;

public final class ListagemTransferenciaClickListener implements View.OnClickListener {

    public final int mode;
    public final ListagemTransferenciaActivity activity;

    public ListagemTransferenciaClickListener(ListagemTransferenciaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.fabMenu.close(true);

                // Only creating a transfer depends on the pro check. Without pro, the upgrade
                // dialog opens under the "Cadastrar transferencia" label and no event is tracked.
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    activity.trackEvent(activity.screenName, "Action Button", "Cadastrar transferencia");
                    activity.startActivity(new Intent(activity.activity, CadastroTransferenciaActivity.class));
                } else {
                    TaskRequestQueue requestQueue = new TaskRequestQueue(activity.activity);
                    requestQueue.showProVersionDialog("Cadastrar transferencia");
                }
                break;
            case 1:
                activity.fabMenu.close(true);
                activity.trackEvent(activity.screenName, "Action Button", "Resgatar transferencia");
                // Redeeming has no pro check, so every user can open this form.
                activity.startActivity(new Intent(activity.activity, CadastroResgatarTransferenciaActivity.class));
                break;
            default:
                activity.loadTransferencias();
                break;
        }
    }
}
