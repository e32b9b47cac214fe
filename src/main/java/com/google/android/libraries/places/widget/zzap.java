/*
 * Function1 adapter that pairs a fragment and a list captured at construction with an Integer
 * argument and returns PlaceSearchFragment.zzj's result. A null argument throws
 * NullPointerException when unboxed.
 */
package com.google.android.libraries.places.widget;

import java.util.List;

import kotlin.jvm.functions.Function1;

final class zzap implements Function1 {
    private final PlaceSearchFragment zza;
    private final List zzb;

    public zzap(PlaceSearchFragment placeSearchFragment, List list) {
        this.zza = placeSearchFragment;
        this.zzb = list;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlaceSearchFragment.zzj(this.zza, this.zzb, ((Integer) obj).intValue());
    }
}
