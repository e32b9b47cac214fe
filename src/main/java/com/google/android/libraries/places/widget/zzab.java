/*
 * Click listener that passes its captured PlaceDetailsFragment and the clicked view to the static
 * PlaceDetailsFragment.zzf on each click.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzab implements View.OnClickListener {
    private final PlaceDetailsFragment zza;

    public zzab(PlaceDetailsFragment placeDetailsFragment) {
        this.zza = placeDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaceDetailsFragment.zzf(this.zza, view);
    }
}
