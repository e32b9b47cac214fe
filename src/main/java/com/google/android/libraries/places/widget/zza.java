/*
 * Click listener that forwards every click to the AutocompleteActivity given at construction,
 * passing the clicked view to its zzb method.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zza implements View.OnClickListener {
    private final AutocompleteActivity zza;

    public zza(AutocompleteActivity autocompleteActivity) {
        this.zza = autocompleteActivity;
    }

    @Override
    public final void onClick(View view) {
        this.zza.zzb(view);
    }
}
