/*
 * Connection failures are ignored: onConnectionFailed is empty, so no geofence work happens for
 * that attempt.
 */
package app.util3;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GeofenceConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
}
