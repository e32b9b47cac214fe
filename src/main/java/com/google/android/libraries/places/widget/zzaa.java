/*
 * Runnable that defers a call: the view and fragment captured at construction reach the static
 * PlaceDetailsFragment.zzn only when run() executes.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzaa implements Runnable {
    private final View zza;
    private final PlaceDetailsFragment zzb;

    public zzaa(View view, PlaceDetailsFragment placeDetailsFragment) {
        this.zza = view;
        this.zzb = placeDetailsFragment;
    }

    @Override
    public final void run() {
        PlaceDetailsFragment.zzn(this.zza, this.zzb);
    }
}
