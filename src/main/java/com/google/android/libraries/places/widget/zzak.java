/*
 * Function1 adapter that casts its argument to a List and returns the result of
 * PlaceSearchFragment.zze for the captured fragment and that list.
 */
package com.google.android.libraries.places.widget;

import java.util.List;

import kotlin.jvm.functions.Function1;

final class zzak implements Function1 {
    private final PlaceSearchFragment zza;

    public zzak(PlaceSearchFragment placeSearchFragment) {
        this.zza = placeSearchFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlaceSearchFragment.zze(this.zza, (List) obj);
    }
}
