/*
 * Touch listener that hands the touched view and event to AutocompleteActivity.zza, together with
 * the fragment and view captured at construction. It returns that method's boolean, which under
 * the View.OnTouchListener contract decides whether the touch counts as consumed.
 */
package com.google.android.libraries.places.widget;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.libraries.places.widget.internal.autocomplete.ui.AutocompleteImplFragment;

final class zzb implements View.OnTouchListener {
    private final AutocompleteActivity zza;
    private final AutocompleteImplFragment zzb;
    private final View zzc;

    public zzb(AutocompleteActivity autocompleteActivity, AutocompleteImplFragment autocompleteImplFragment, View view) {
        this.zza = autocompleteActivity;
        this.zzb = autocompleteImplFragment;
        this.zzc = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.zza.zza(this.zzb, this.zzc, view, motionEvent);
    }
}
