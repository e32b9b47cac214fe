/*
 * Lifecycle Observer that casts each delivered value to a CharSequence and passes it, with the
 * captured EditText and view, to the static AutocompleteSupportFragment.zzd.
 */
package com.google.android.libraries.places.widget;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;

final class zzh implements Observer {
    private final EditText zza;
    private final View zzb;

    public zzh(EditText editText, View view) {
        this.zza = editText;
        this.zzb = view;
    }

    @Override
    public final void onChanged(Object obj) {
        AutocompleteSupportFragment.zzd(this.zza, this.zzb, (CharSequence) obj);
    }
}
