package lembretes;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.ixdavel.ctncar.widget.LembretesWidgetWork;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the next refresh of the reminders widget for just after midnight, when date reminders
 * change state. LembretesWidgetWork schedules the following one when it runs, and a new schedule
 * replaces a pending one, so only one is ever queued.
 */
public final class LembretesWidgetAgendador {

    public static void agendar(Context context) {
        Calendar proximo = Calendar.getInstance();
        proximo.add(Calendar.DAY_OF_MONTH, 1);
        proximo.set(Calendar.HOUR_OF_DAY, 0);
        proximo.set(Calendar.MINUTE, 1);
        proximo.set(Calendar.SECOND, 0);
        proximo.set(Calendar.MILLISECOND, 0);
        long atraso = proximo.getTimeInMillis() - System.currentTimeMillis();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LembretesWidgetWork.class)
                .setInitialDelay(atraso, TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork("LembretesWidgetWork", ExistingWorkPolicy.REPLACE, request);
    }
}
