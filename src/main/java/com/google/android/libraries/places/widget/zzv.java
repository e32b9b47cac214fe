/*
 * Function1 adapter that casts its argument to zzbp and returns the result of
 * PlaceDetailsFragment.zzi for the captured fragment and that value.
 */
package com.google.android.libraries.places.widget;

import com.google.android.libraries.places.widget.internal.placedetails.zzbp;

import kotlin.jvm.functions.Function1;

final class zzv implements Function1 {
    private final PlaceDetailsFragment zza;

    public zzv(PlaceDetailsFragment placeDetailsFragment) {
        this.zza = placeDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlaceDetailsFragment.zzi(this.zza, (zzbp) obj);
    }
}
