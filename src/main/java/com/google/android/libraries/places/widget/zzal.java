/*
 * Function1 adapter that casts its argument to an Exception and returns the result of
 * PlaceSearchFragment.zzf for the captured fragment and that exception.
 */
package com.google.android.libraries.places.widget;

import kotlin.jvm.functions.Function1;

final class zzal implements Function1 {
    private final PlaceSearchFragment zza;

    public zzal(PlaceSearchFragment placeSearchFragment) {
        this.zza = placeSearchFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlaceSearchFragment.zzf(this.zza, (Exception) obj);
    }
}
