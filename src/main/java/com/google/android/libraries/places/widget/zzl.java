/*
 * Function1 adapter that casts its argument to zzbp and returns the result of
 * PlaceDetailsCompactFragment.zzd for the captured fragment and that value.
 */
package com.google.android.libraries.places.widget;

import com.google.android.libraries.places.widget.internal.placedetails.zzbp;

import kotlin.jvm.functions.Function1;

final class zzl implements Function1 {
    private final PlaceDetailsCompactFragment zza;

    public zzl(PlaceDetailsCompactFragment placeDetailsCompactFragment) {
        this.zza = placeDetailsCompactFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlaceDetailsCompactFragment.zzd(this.zza, (zzbp) obj);
    }
}
