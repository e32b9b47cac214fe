/*
 * Runs the periodic background work. When the ExibirNotificacao preference is on it first shows
 * due notifications. It then either sends pending data or, with a network available, starts an
 * automatic sync. Any exception is logged under E000282 and ends the run.
 */
package br.com.ixdavel.ctncar.notificacao;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import notification.NotificationHelper;

import sync.SyncManager;

import app.util3.AppUtils;

public class NotificacaoJob extends JobIntentService {

    public static final int jobId = 0;

    @Override
    public final void onHandleWork(Intent intent) {
        Context context = getApplicationContext();

        try {
            boolean exibirNotificacao = AppUtils.getPrefBoolean(context, "ExibirNotificacao");
            if (exibirNotificacao){
                NotificationHelper.checkNotifications(context);
            }

            SyncManager enviarDados = new SyncManager(context, false);
            // Pending items take priority; a full sync is tried only when nothing is pending.
            if (enviarDados.possuiPendencias()){
                enviarDados.enviarPendencias();
            }
            else if (AppUtils.isNetworkAvailable(context)) {
                enviarDados.automatico = true;
                enviarDados.sincronizar();
            }

        } catch (Exception e){
            AppUtils.logError(context, "E000282", e);
        }
    }
}
