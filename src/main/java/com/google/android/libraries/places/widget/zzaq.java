/*
 * Runnable that calls the static PlaceSearchFragment.zzk with the captured fragment when it runs.
 */
package com.google.android.libraries.places.widget;

final class zzaq implements Runnable {
    private final PlaceSearchFragment zza;

    public zzaq(PlaceSearchFragment placeSearchFragment) {
        this.zza = placeSearchFragment;
    }

    @Override
    public final void run() {
        PlaceSearchFragment.zzk(this.zza);
    }
}
