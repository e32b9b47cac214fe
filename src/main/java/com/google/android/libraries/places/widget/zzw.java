/*
 * Function1 adapter that casts its argument to zzbp and returns the result of
 * PlaceDetailsFragment.zzj for the captured fragment and that value.
 */
package com.google.android.libraries.places.widget;

import com.google.android.libraries.places.widget.internal.placedetails.zzbp;

import kotlin.jvm.functions.Function1;

final class zzw implements Function1 {
    private final PlaceDetailsFragment zza;

    public zzw(PlaceDetailsFragment placeDetailsFragment) {
        this.zza = placeDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlaceDetailsFragment.zzj(this.zza, (zzbp) obj);
    }
}
