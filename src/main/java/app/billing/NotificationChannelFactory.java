package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the one channel ("channel_01") every notification of the app is posted on. Channels
 * exist from API 26; callers check the version first.
 */
public final class NotificationChannelFactory {

    public static NotificationChannel createDefaultChannel() {
        // High importance matches the maximum priority the builders set for older versions.
        NotificationChannel channel = new NotificationChannel("channel_01", "Notificações", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        return channel;
    }
}
