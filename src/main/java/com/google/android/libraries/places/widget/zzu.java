/*
 * Function1 adapter that casts its argument to Unit and returns the result of
 * PlaceDetailsFragment.zzh for the captured fragment and that value.
 */
package com.google.android.libraries.places.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class zzu implements Function1 {
    private final PlaceDetailsFragment zza;

    public zzu(PlaceDetailsFragment placeDetailsFragment) {
        this.zza = placeDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlaceDetailsFragment.zzh(this.zza, (Unit) obj);
    }
}
