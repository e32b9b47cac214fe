/*
 * Time-picker callback shared by two screens and chosen by kind. Kind 0 treats target as an
 * AlertDialogBuilder and puts the picked hour and minute into its stored date before passing the
 * result to its DateCallback. Any other kind treats target as a ConfiguracoesFragment and saves
 * the time as the reminder notification time.
 */
package app.dialogs;

import app.util2.AlertDialogBuilder;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import app.screens.ConfiguracoesFragment;

import app.util3.AppUtils;

import app.callbacks.DateCallback;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	public final int kind;
	public final Object target;

	public TimeSetListener(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute)
	{
		switch (kind)
		{
			case 0:
				AlertDialogBuilder alertDialogBuilder = (AlertDialogBuilder) target;
				if (alertDialogBuilder.callback != null)
				{
					try
					{
						// Only hour and minute are overwritten below; every other calendar field
						// keeps what toCalendar produced for the stored date.
						Calendar calendar = AppUtils.toCalendar((Date) alertDialogBuilder.date);
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);

						((DateCallback) alertDialogBuilder.callback).onDateSelected(calendar.getTime());
					}
					catch (Exception e)
					{
						// On any failure the error is logged and the callback still fires with the
						// original date, so the caller always gets an answer.
						AppUtils.logError((Context) alertDialogBuilder.context,"E000274", e);
						((DateCallback) alertDialogBuilder.callback).onDateSelected((Date) alertDialogBuilder.date);
					}
				}
				break;

			default:
				// Neither part is zero-padded, so hour 7 and minute 5 are stored as "7:5", not
				// "07:05".
				String vibrarAoNotificar = hour + ":" + minute;
				ConfiguracoesFragment fragment = (ConfiguracoesFragment) target;

				fragment.configuracao.reminderNotificationTime = vibrarAoNotificar;
				fragment.saveConfiguracao();
				fragment.updateSummaries();
		}
	}
}
