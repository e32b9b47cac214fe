/*
 * Click listener that passes its captured PlaceSearchFragment and the clicked view to the static
 * PlaceSearchFragment.zzh on every click.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzan implements View.OnClickListener {
    private final PlaceSearchFragment zza;

    public zzan(PlaceSearchFragment placeSearchFragment) {
        this.zza = placeSearchFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaceSearchFragment.zzh(this.zza, view);
    }
}
