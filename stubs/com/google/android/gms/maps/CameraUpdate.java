// Stand-in for the Google Maps SDK's CameraUpdate (play-services-maps, not served here): a camera
// move, here a new target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
