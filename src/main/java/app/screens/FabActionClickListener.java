/*
 * Handles a tap on an entry of the place list's floating action menu. It records an analytics
 * event, closes the owner's menu and, after a delay, opens a registration screen through
 * OpenCadastroRunnable. Action 0 picks CadastroLocalActivity.
 */
package app.screens;

import android.os.Handler;
import android.view.View;

import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;


public final class FabActionClickListener implements View.OnClickListener {

    public final int action;
    public final PlaceListFragment owner;

    public FabActionClickListener(PlaceListFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final Class<?> cadastroClass;
        switch (action) {
            case 0:
                cadastroClass = CadastroLocalActivity.class;
                owner.trackEvent(owner.screenName, "Action Button", "Local");
                break;
            // Any value other than 0, such as 1 or an unexpected one, opens the fuel station
            // screen.
            default:
                cadastroClass = CadastroPostoCombustivelActivity.class;
                owner.trackEvent(owner.screenName, "Action Button", "Posto Combustivel");
                break;
        }
        // Fecha o menu
        owner.actionMenu.close(true);
        // Aguarda 500ms antes de executar
        new Handler().postDelayed(new OpenCadastroRunnable(owner, cadastroClass), 500);
    }
}
