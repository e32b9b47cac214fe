/*
 * Receives a picked date for the trip form, writes it into the record's start or end date-time,
 * and then refreshes the date and time buttons so they show the new value.
 */
package app.listeners;

import app.callbacks.DateCallback;

import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.db.PercursoDTO;

import java.util.Date;

public final class CadastroPercursoDateListener implements DateCallback {
	
	/**
	 * Selects which field of the trip record receives the date; activity.registro must hold a
	 * PercursoDTO, or the cast in onDateSelected throws ClassCastException.
	 */
	public final int type;
	public final CadastroPercursoActivity activity;
	
	public CadastroPercursoDateListener(CadastroPercursoActivity activity, int type) {
		super();
		this.type = type;
		this.activity = activity;
	}
	
	
	@Override
	public final void onDateSelected(Date date) {
		// types 0 and 1 set the start, the others the end
		switch (type) {
			case 0:
				((PercursoDTO) activity.registro).dataHoraInicial = date;
				activity.updateDateTimeButtons();
				return;
			case 1:
				((PercursoDTO) activity.registro).dataHoraInicial = date;
				activity.updateDateTimeButtons();
				return;
			case 2:
				((PercursoDTO) activity.registro).dataHoraFinal = date;
				activity.updateDateTimeButtons();
				return;
			default:
				((PercursoDTO) activity.registro).dataHoraFinal = date;
				activity.updateDateTimeButtons();
				return;
		}
	}
}
