// Stand-in for the Google Maps SDK's Circle (play-services-maps, not served here): a circle that
// was added to the map.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
