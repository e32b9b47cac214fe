/*
 * Dismiss listener that hands the dismissed dialog and the captured PlaceSearchFragment to the
 * static PlaceSearchFragment.zzg each time the dialog is dismissed.
 */
package com.google.android.libraries.places.widget;

import android.content.DialogInterface;

final class zzam implements DialogInterface.OnDismissListener {
    private final PlaceSearchFragment zza;

    public zzam(PlaceSearchFragment placeSearchFragment) {
        this.zza = placeSearchFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PlaceSearchFragment.zzg(this.zza, dialogInterface);
    }
}
