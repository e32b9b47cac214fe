/*
 * Routes clicks on the vehicle registration screen to one action, chosen by the int m fixed at
 * construction. The brand, vehicle type and two fuel buttons log a click event and open
 * SearchActivity with options read from the activity's DAOs. An m of 0 opens a confirmation dialog
 * instead. Each instance holds only the mode and the activity it reads from.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;

import app.util3.SearchType;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import app.dialogs.ConfirmationDialog;

public final class CadastroVeiculoClickListener implements View.OnClickListener {
	public final int m;
	public final CadastroVeiculoActivity activity;

	public CadastroVeiculoClickListener(CadastroVeiculoActivity activityCV, int _m) {
		m = _m;
		activity = activityCV;
	}

	@Override
	public final void onClick(View v) {
		switch (m) {
			case 2: {
				CadastroVeiculoActivity requestCode = activity;
				requestCode.trackEvent(requestCode.screenName, "Marca", "Click");
				ArrayList marcas = requestCode.brandDao.getMarcaNomes();
				// The catch-all brand entry from getMarcaOutros is appended after the named
				// brands, so it is always offered as the last option.
				marcas.add(requestCode.brandDao.getMarcaOutros().toSearch());
				SearchActivity.startWithoutNovo(requestCode.activity, SearchType.SEARCH_MARCA, marcas);
				break;
			}
			case 1: {
				CadastroVeiculoActivity requestCode = activity;
				requestCode.trackEvent(requestCode.screenName, "Tipo Veiculo", "Click");
				BaseActivity baseActivity = requestCode.activity;
				ArrayList tiposVeiculo = requestCode.vehicleTypeDao.getSearchOptions();
				SearchActivity.startWithoutNovo(baseActivity, SearchType.SEARCH_TIPO_VEICULO, tiposVeiculo);
				break;
			}
			case 3: {
				CadastroVeiculoActivity requestCode = activity;
				requestCode.trackEvent(requestCode.screenName, "Tipo Combustivel", "Click");
				BaseActivity baseActivity = requestCode.activity;
				ArrayList tiposCombustivel = requestCode.fuelTypeDao.getSearchOptions();
				SearchActivity.start(baseActivity, 1, SearchType.SEARCH_TIPO_COMBUSTIVEL, tiposCombustivel, false, false, 0, false, false);
				break;
			}
			default: {
				CadastroVeiculoActivity requestCode = activity;
				requestCode.trackEvent(requestCode.screenName, "Tipo Combustivel Dois", "Click");
				BaseActivity baseActivity = requestCode.activity;
				ArrayList tiposCombustivel = requestCode.fuelTypeDao.getSearchOptions();
				// Any m other than 0 to 3 lands here. It opens the same fuel list as case 3 but
				// passes 2 where case 3 passes 1, and that value is what tells the two fuel
				// buttons apart.
				SearchActivity.start(baseActivity, 2, SearchType.SEARCH_TIPO_COMBUSTIVEL, tiposCombustivel, false, false, 0, false, false);
				break;
			}
			case 0: {
				new ConfirmationDialog(activity.activity, 8).show();
			}
		}
	}
}
