/*
 * Starts geofence registration. start creates a fresh starter, disconnects the client kept from
 * the previous call, then builds and connects a Google API client for LocationServices.
 * Registration continues in GeofenceConnectionCallbacks.onConnected, which uses this starter's
 * context, client and pendingIntent.
 */
package app.util3;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.location.LocationServices;

public final class GeofenceStarter {
    public Context context;
    public GoogleApiClient client;
    public PendingIntent pendingIntent;
    /**
     * Holds the most recent client across calls, so the next start can disconnect it before
     * replacing it.
     */
    private static GoogleApiClient lastClient;

    public static void start(Context ctx) {
        GeofenceStarter g = new GeofenceStarter();
        GeofenceConnectionCallbacks connectionCallbacks = new GeofenceConnectionCallbacks( g );
        GeofenceConnectionFailedListener connectionFailedListener = new GeofenceConnectionFailedListener();
        g.context = ctx;
        try {
            // g is freshly created, so client is null and this branch runs on every call; any
            // exception is logged rather than thrown.
            if( g.client == null ) {
                if( lastClient != null ) {
                    lastClient.disconnect();
                }
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder( ctx ).addConnectionCallbacks( connectionCallbacks ).addOnConnectionFailedListener( connectionFailedListener ).addApi( LocationServices.API );
                g.client = builder.build();
                lastClient = g.client;
                g.client.connect();
            }
        } catch( Exception e ) { AppUtils.logError( ctx, "E000338", e ); }
    }
}
