package br.com.ixdavel.ctncar.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.ixdavel.ctncar.notificacao.NotificacaoAlarm;
import br.com.ixdavel.ctncar.widget.LembretesWidgetProvider;

/**
 * Runs after device boot. Alarms do not survive a restart, so they are scheduled again here, and
 * then the reminders widget is refreshed.
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //Agendar novamente os alarmes após o boot do aparelho
        NotificacaoAlarm.scheduleAlarm(context);

        // Atualiza o widget de lembretes
        LembretesWidgetProvider.requestRefresh(context);
    }
}
