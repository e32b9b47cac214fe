/*
 * Click listener that forwards every click to the captured AutocompleteFragment's zza method,
 * passing the clicked view.
 */
package com.google.android.libraries.places.widget;

import android.view.View;

final class zzd implements View.OnClickListener {
    private final AutocompleteFragment zza;

    public zzd(AutocompleteFragment autocompleteFragment) {
        this.zza = autocompleteFragment;
    }

    @Override
    public final void onClick(View view) {
        this.zza.zza(view);
    }
}
