/*
 * Handles a failed Google API client connection by sending the owning SessionManager straight back
 * to the start, the same exit GeofenceConnectionCallbacks takes after cleanup or suspension.
 */
package app.sync2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GeofenceConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    public final SessionManager owner;

    public GeofenceConnectionFailedListener(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        SessionManager.returnToStart(owner);
    }
}
