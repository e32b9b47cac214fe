// Stand-in for the Google Maps SDK's UiSettings (play-services-maps, not served here): the map's
// on-screen controls, only remembered.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
