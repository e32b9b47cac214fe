/*
 * Click listener that passes its captured PlaceDetailsCompactFragment and the clicked view to the
 * static PlaceDetailsCompactFragment.zze on every click.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzm implements View.OnClickListener {
    private final PlaceDetailsCompactFragment zza;

    public zzm(PlaceDetailsCompactFragment placeDetailsCompactFragment) {
        this.zza = placeDetailsCompactFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaceDetailsCompactFragment.zze(this.zza, view);
    }
}
