/*
 * Handles the search screen's clear-filter icon (mode 0) and its "new" button (any other mode).
 * The "new" button checks plan limits for vehicle, driver and user searches, then opens the
 * screen's configured form class for a result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util3.PlanFeatures;
import app.util3.SearchType;
import br.com.ixdavel.ctncar.activity.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {

    public final int mode;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.filtroEditText.setText("");
                activity.limparFiltroImage.setVisibility(View.GONE);
                break;
            default:
                SearchType tipo = activity.tipo;

                // A search type passes when it has no limit or its limit check succeeds.
                // SEARCH_VEICULO needs checkVehicleLimit, SEARCH_MOTORISTA and SEARCH_USUARIO need
                // checkCollaboratorLimit, and a type such as SEARCH_LOCAL passes with no check.
                if ((tipo != SearchType.SEARCH_VEICULO || PlanFeatures.checkVehicleLimit(activity.activity)) &&
                        ((tipo != SearchType.SEARCH_MOTORISTA && tipo != SearchType.SEARCH_USUARIO) ||
                                PlanFeatures.checkCollaboratorLimit(activity.activity))) {
                    activity.trackEvent(activity.screenName, "Floating Action Button", "Novo");

                    if (activity.searchConfig.type != null) {
                        Intent intent = new Intent(activity.activity, activity.searchConfig.type);
                        // Both ids are sent as 0, and the result comes back under request code 99.
                        // Nothing opens when searchConfig has no form class.
                        intent.putExtra("id_veiculo", 0);
                        intent.putExtra("id", 0);
                        activity.startActivityForResult(intent, 99);
                    }
                }
                break;
        }
    }
}
