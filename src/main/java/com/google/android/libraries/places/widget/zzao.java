/*
 * Click listener that passes its captured PlaceSearchFragment and the clicked view to the static
 * PlaceSearchFragment.zzi on every click.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzao implements View.OnClickListener {
    private final PlaceSearchFragment zza;

    public zzao(PlaceSearchFragment placeSearchFragment) {
        this.zza = placeSearchFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaceSearchFragment.zzi(this.zza, view);
    }
}
