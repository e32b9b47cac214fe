/*
 * Click listener that forwards every click to the captured AutocompleteSupportFragment's zzb
 * method, passing the clicked view.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zze implements View.OnClickListener {
    private final AutocompleteSupportFragment zza;

    public zze(AutocompleteSupportFragment autocompleteSupportFragment) {
        this.zza = autocompleteSupportFragment;
    }

    @Override
    public final void onClick(View view) {
        this.zza.zzb(view);
    }
}
