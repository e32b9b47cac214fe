/*
 * Receives the date picked for a checklist, stores it in the activity's ChecklistDTO record and
 * calls atualizarValores to refresh the screen; both mode values take this same path.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.db.ChecklistDTO;

import java.util.Date;

import app.callbacks.DateCallback;

public final class ChecklistDateListener implements DateCallback {
	public final int m;
	public final CadastroChecklistActivity activity;

	public ChecklistDateListener(CadastroChecklistActivity activity, int _m) {
		m = _m;
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date data) {
		switch (m) {
			case 1: {
				((ChecklistDTO) activity.registro).data = data;
				activity.atualizarValores();
				break;
			}
			default: {
				((ChecklistDTO) activity.registro).data = data;
				activity.atualizarValores();
			}
		}
	}
}
