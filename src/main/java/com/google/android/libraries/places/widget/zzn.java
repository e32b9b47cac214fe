/*
 * Runnable that defers a call: the view and fragment captured at construction reach the static
 * PlaceDetailsCompactFragment.zzc only when run() executes.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzn implements Runnable {
    private final View zza;
    private final PlaceDetailsCompactFragment zzb;

    public zzn(View view, PlaceDetailsCompactFragment placeDetailsCompactFragment) {
        this.zza = view;
        this.zzb = placeDetailsCompactFragment;
    }

    @Override
    public final void run() {
        PlaceDetailsCompactFragment.zzc(this.zza, this.zzb);
    }
}
