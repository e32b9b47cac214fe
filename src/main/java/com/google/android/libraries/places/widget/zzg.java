/*
 * Lifecycle Observer that, for each value delivered, casts it to a CharSequence and passes it to
 * the captured fragment's zzc together with the captured EditText and view.
 */
package com.google.android.libraries.places.widget;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;

final class zzg implements Observer {
    private final AutocompleteSupportFragment zza;
    private final EditText zzb;
    private final View zzc;

    public zzg(AutocompleteSupportFragment autocompleteSupportFragment, EditText editText, View view) {
        this.zza = autocompleteSupportFragment;
        this.zzb = editText;
        this.zzc = view;
    }

    @Override
    public final void onChanged(Object obj) {
        this.zza.zzc(this.zzb, this.zzc, (CharSequence) obj);
    }
}
