package app.callbacks;

import android.location.Location;

/**
 * Receives the last known location that AppUtils.requestLocation asked for. It is called only
 * when a location was found.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
