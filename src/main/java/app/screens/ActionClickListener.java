/*
 * Routes a click from HistoricoFragment to one of three destinations, chosen by the action code
 * fixed at construction. Codes 0 and 1 are handled explicitly, and every other value, negatives
 * included, falls through to the plans screen. All work goes through the owner's activity, DAO and
 * tracking fields.
 */
package app.screens;

import android.content.Intent;
import android.view.View;

import app.util3.AppUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.activity.PlanosActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
	public final HistoricoFragment owner;
	public final int action;

	public ActionClickListener(HistoricoFragment owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
		// permission denied: open the app settings
		case 0: {
			AppUtils.openAppSettings(owner.activity);
			break;
		}

		// pick or register a vehicle
		case 1: {
			ArrayList<String> list = owner.veiculoDao.listLabels();
			// The plan check result is passed to the search screen together with the vehicle
			// labels.
			boolean allowRegisterVehicle = PlanFeatures.isFeatureAllowed(owner.activity, "veiculo_cadastrar");
			SearchActivity.start(owner.activity, 0, SearchType.SEARCH_VEICULO, list, false, false, 0, allowRegisterVehicle, true);
			break;
		}

		default:
			// Any code other than 0 or 1 ends here, and the click is logged under the owner's
			// screen name before the plans screen opens.
			owner.trackEvent(owner.screenName, "Plano Rodavia", "Click");
			owner.startActivity(new Intent(owner.activity, PlanosActivity.class));
			break;
		}
	}
}
