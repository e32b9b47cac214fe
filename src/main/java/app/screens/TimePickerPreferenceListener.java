/*
 * Opens a 24-hour time picker preset to the reminder hour and minute stored in the settings
 * fragment's configuracao, and reports the chosen time to that fragment's timeSetListener.
 * Returning true marks the click as handled.
 */
package app.screens;

import android.app.TimePickerDialog;

import androidx.preference.Preference;

public final class TimePickerPreferenceListener implements Preference.OnPreferenceClickListener {
	public final ConfiguracoesFragment fragment;

	public TimePickerPreferenceListener(ConfiguracoesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// hour at index 0, minute at index 1
		int[] time = fragment.configuracao.getReminderTimeParts();
		
		TimePickerDialog timeDialog = new TimePickerDialog(fragment.activity, fragment.timeSetListener, time[0], time[1], true);
		timeDialog.show();
		return true;
	}
}
