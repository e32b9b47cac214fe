/*
 * WorkManager job that checks notifications when the ExibirNotificacao preference is on. It then
 * sends pending local changes if there are any; otherwise, when the network is available, it runs
 * an automatic sync.
 */
package br.com.ixdavel.ctncar.notificacao;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util3.AppUtils;
import sync.SyncManager;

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

        try {
            boolean exibir = AppUtils.getPrefBoolean(ctx, "ExibirNotificacao");
            if (exibir) notification.NotificationHelper.checkNotifications(ctx);

            SyncManager helper = new SyncManager(ctx, false);
            if (helper.possuiPendencias()) {
                helper.enviarPendencias();
            } else if (AppUtils.isNetworkAvailable(ctx)) {
                helper.automatico = true;
                helper.sincronizar();
            }
        } catch (Exception e) {
            AppUtils.logError(ctx, "E000282", e);
        }

        // Success is returned even after a logged exception, so WorkManager does not retry this
        // run.
        return new Result.Success();
    }
}
