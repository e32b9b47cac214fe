package app.sync2;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import br.com.ixdavel.ctncar.notificacao.LocalGeofenceService;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;


/**
 * Once connected, removes the geofences tied to the LocalGeofenceService PendingIntent, then hands
 * control back to the owner.
 */
final public class GeofenceConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    public final SessionManager owner;

    public GeofenceConnectionCallbacks(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        GoogleApiClient googleClient = owner.googleClient;
        Auth.GoogleSignInApi.signOut(googleClient);

        Intent intent = new Intent(owner.activity, LocalGeofenceService.class);
        // Geofences are removed by PendingIntent equality, so the target service and request code
        // 0 must match the registration, and so must FLAG_MUTABLE, which lets the geofence event
        // fill in its extras.
        PendingIntent geofenceIntent = PendingIntent.getService(owner.activity, 0, intent,
                PendingIntent.FLAG_MUTABLE);

        // Request for the LocalGeofenceService intent, run through the connected client
        LocationServices.GeofencingApi.removeGeofences(owner.googleClient, geofenceIntent);

        owner.googleClient.disconnect();
        // Connect, suspend and failure all end in returnToStart, so the owner's flow continues
        // whatever happens.
        SessionManager.returnToStart(owner);
    }

    @Override
    public final void onConnectionSuspended(int i) {
        SessionManager.returnToStart(owner);
    }
}
