package br.com.ixdavel.ctncar.notificacao;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.ConnectionUtils;
import unnamed.ErrorLogger;
import unnamed.NotificationHelper;
import unnamed.NotificationScheduler;
import unnamed.SettingsUtils;

public class NotificacaoWorker extends Worker
{
    public NotificacaoWorker(Context context, WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    @Override
    public final Result doWork()
    {
        Context ctx = getApplicationContext();

        // The worker schedules notifications again when they are enabled. It then shows pending
        // ones, or forces a sync if there are none and a connection exists.
        try {
            boolean exibir = SettingsUtils.getBoolean(ctx, "ExibirNotificacao");
            if (exibir) NotificationScheduler.schedule(ctx);

            NotificationHelper helper = new NotificationHelper(ctx, false);
            if (helper.hasNotifications()) {
                helper.showNotifications();
            } else if (ConnectionUtils.isConnected(ctx)) {
                helper.forceSync = true;
                helper.sync();
            }
        } catch (Exception e) {
            ErrorLogger.log(ctx, "E000282", e);
        }

        // Errors are only logged and success is still reported, so WorkManager never retries a
        // failed run.
        return new Result.Success();
    }
}
