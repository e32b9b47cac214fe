/*
 * Handles the report filter screen's clicks by mode m. Modes 0 and 1 open a date picker for the
 * start or end date, mode 2 opens the period search list, and any other mode validates the filter
 * and returns it to the caller. The date pickers report back through DateFilterListener with the
 * same mode, so 0 always pairs with dataInicial and 1 with dataFinal.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.RelatorioFiltroActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;

public final class RelatorioFiltroClickListener implements View.OnClickListener {
	public final int m;
	public final RelatorioFiltroActivity activity;

	public RelatorioFiltroClickListener(RelatorioFiltroActivity activityRF, int _m) {
		m = _m;
		activity = activityRF;
	}

	@Override
	public final void onClick(View v) {
		switch (m) {
			case 1: {
				RelatorioFiltroActivity requestCode = activity;
				try {
					InputMethodManager imm = (InputMethodManager) requestCode.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard first so it doesn't cover the date dialog. Any exception
					// in this block is logged under the same code as the start-date branch.
					imm.hideSoftInputFromWindow(requestCode.periodoButton.getWindowToken(), 0);
					AlertDialogBuilder cal = new AlertDialogBuilder(requestCode.activity, requestCode.filtro.dataFinal, 3);
					cal.theme = R.style.dialog_theme_default;
					cal.callback = new DateFilterListener(requestCode, 1);
					cal.show();
				} catch (Exception e) {
					AppUtils.logError(activity.activity, "E000298", e);
				}
				break;
			}
			case 0: {
				RelatorioFiltroActivity requestCode = activity;
				try {
					InputMethodManager imm = (InputMethodManager) requestCode.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(requestCode.periodoButton.getWindowToken(), 0);
					AlertDialogBuilder cal = new AlertDialogBuilder(requestCode.activity, requestCode.filtro.dataInicial, 3);
					cal.theme = R.style.dialog_theme_default;
					cal.callback = new DateFilterListener(requestCode, 0);
					cal.show();
				} catch (Exception e) {
					AppUtils.logError(activity.activity, "E000298", e);
				}
				break;
			}
			case 2: {
				RelatorioFiltroActivity requestCode = activity;
				requestCode.trackEvent(requestCode.screenName, "Periodo", "Click");
				SearchActivity.startWithoutNovo(requestCode.activity, SearchType.SEARCH_PERIODO, requestCode.optionsProvider.getSearchOptions());
				break;
			}
			default: {
				RelatorioFiltroActivity requestCode = activity;
				// Dates are only checked when periodo is 6. A negative day count between
				// dataInicial and dataFinal blocks the return and shows erro_dif_datas.
				if (requestCode.filtro.periodo == 6 && AppUtils.daysBetween(requestCode.activity, requestCode.filtro.dataInicial, requestCode.filtro.dataFinal) < 0) {
					requestCode.showLongSnackbar(R.string.erro_dif_datas);
				} else {
					Intent it = BaseActivity.createResultIntent();
					// The whole filter object goes back under the extra key FiltroRelatorioDTO
					// with RESULT_OK, and then the screen finishes.
					it.putExtra("FiltroRelatorioDTO", requestCode.filtro);
					requestCode.setResult(Activity.RESULT_OK, it);
					requestCode.finish();
				}
			}
		}
	}
}
