/*
 * Click listener that passes its captured PlaceDetailsFragment and the clicked view to the static
 * PlaceDetailsFragment.zzg on every click.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzt implements View.OnClickListener {
    private final PlaceDetailsFragment zza;

    public zzt(PlaceDetailsFragment placeDetailsFragment) {
        this.zza = placeDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaceDetailsFragment.zzg(this.zza, view);
    }
}
