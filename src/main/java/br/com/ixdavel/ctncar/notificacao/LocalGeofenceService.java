/*
 * Handles geofence transition intents in an IntentService and, when the user has the gas-station
 * notification enabled, reminds them to log refuels at most once per day count. onHandleIntent
 * drops a missing or failed event, checks for transition code 4 and the configuration flag, then
 * compares the last shown date kept in preferences with today. showGasStationNotification stores
 * the current date first and then builds and posts the notification. That stored date is the state
 * that throttles both paths.
 */
package br.com.ixdavel.ctncar.notificacao;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import notification.NotificationHelper;

import app.util3.AppUtils;

public class LocalGeofenceService extends IntentService {

    public LocalGeofenceService() {
        super("LocalGeofenceService");
    }

    public final void showGasStationNotification() {

        // Stored before anything is built, so the date is recorded even when building or posting
        // fails below, and the daily limit still applies.
        AppUtils.putPrefDate(this, "ExibiuNotificacaoPostoCombustivel", new Date());

        try {
            NotificationCompat.Builder builder = NotificationHelper.createBaseNotificationBuilder(this, true);
            builder.setContentTitle(getString(R.string.voce_esta_no_posto));
            builder.setContentText(getString(R.string.registre_seus_abastecimentos));
            builder.setSubText(getString(R.string.notificacao_mantenha_controle));

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(getString(R.string.registre_seus_abastecimentos));
            builder.setStyle(bigTextStyle);

            Intent intent = new Intent(this, InicioActivity.class);
            intent.putExtra("notificacao_posto_combustivel", true);
            intent.setAction("notificacao_posto_combustivel");
            // Request code 0 plus the same target intent and action means each call resolves to
            // the same PendingIntent; the action keeps it apart from the other home notifications.
            // FLAG_IMMUTABLE keeps its extras fixed.
            int NOTIFY_ID = 0;
            int flag = PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pending = PendingIntent.getActivity(this, NOTIFY_ID, intent, flag);
            builder.setContentIntent(pending);

            // Tag plus id 8 identify the notification, so a later call replaces the earlier one
            // instead of adding a second.
            NotificationManagerCompat.from(this).notify("NotificacaoPostoCombustivel", 8, builder.build());
        } catch (Exception e) {
            // Failures are logged under this code and not rethrown, so the service keeps running.
            AppUtils.logError(this, "E000284", e);
        }
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        GeofencingEvent event = null;

        // A null intent leaves event null, and the method then does nothing.
        if (intent != null){
            event = GeofencingEvent.fromIntent(intent);
        }

        if(event != null){
            if (event.hasError()){
                // Codes other than the three below keep this message; any error is logged and the
                // method returns without notifying.
                String str = "Unknown error.";
                switch(event.getErrorCode()){
                    case 1000:
                        str = "GeoFence not available";
                        break;
                    case 1001:
                        str = "Too many GeoFences";
                        break;
                    case 1002:
                        str = "Too many pending intents";
                        break;
                }
                Log.e("GeofenceService", str);
                return;
            }

            boolean shouldShowNotification = false;

            if (event.getGeofenceTransition() == 4 && TabelaDao.getConfiguracao(this).gasStationNotification) {

                Date lastExecution = AppUtils.getPrefDate(this, "ExibiuNotificacaoPostoCombustivel");
                // No stored date means the notification was never shown, so it is shown at once.
                if (lastExecution == null) {
                    showGasStationNotification();
                    return;
                }

                // Both dates go through normalizeDate before daysBetween; 1 or more allows a new
                // notification, while 0 (same day) or less suppresses it.
                Date now = AppUtils.normalizeDate(this, new Date());
                Date lastDay = AppUtils.normalizeDate(this, lastExecution);
                int days = AppUtils.daysBetween(this, lastDay, now);

                if (days >= 1)
                    shouldShowNotification = true;
            }

            if (shouldShowNotification) {
                showGasStationNotification();
            }
        }
    }
}
