/*
 * Schedules a daily repeating wakeup alarm at the user's reminder time and, when it fires, hands
 * the work to NotificacaoJob. scheduleAlarm cancels any alarm with the same PendingIntent before
 * setting the new one. Calling it again after the reminder time changes therefore leaves a single
 * alarm.
 */
package br.com.ixdavel.ctncar.notificacao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.ixdavel.ctncar.db.TabelaDao;

import java.util.Calendar;

public class NotificacaoAlarm extends BroadcastReceiver {
	public static void scheduleAlarm(Context context) {
		Intent intentAlarm = new Intent(context, NotificacaoAlarm.class);
		int flag = PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, flag);

		int[] hm = TabelaDao.getConfiguracao(context).getReminderTimeParts();

		// Only the hour and minute from getReminderTimeParts are set, so hm needs at least two entries. A
		// time already past today fires immediately.
		Calendar firstMillis = Calendar.getInstance();
		firstMillis.setTimeInMillis(System.currentTimeMillis());
		firstMillis.set(Calendar.HOUR_OF_DAY, hm[0]);
		firstMillis.set(Calendar.MINUTE, hm[1]);

		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent();
		// The broadcast does no work itself: it enqueues the job with id 1000 and an empty intent
		// that carries no extras.
		NotificacaoJob.enqueueWork(context, NotificacaoJob.class, 1000, serviceIntent);
    }
}
