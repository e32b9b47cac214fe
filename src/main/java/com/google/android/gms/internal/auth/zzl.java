/*
 * Binder stub for a callback. An incoming transaction 2 is unpacked into a Status and an
 * AccountChangeEventsResponse. Both are passed to b.e together with the x field of this object,
 * read as a d1_2.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;

public abstract class zzl extends zzb implements zzm {
    public zzl() {
        super("com.google.android.gms.auth.account.data.IGetAccountChangeEventsCallback");
    }

    @Override
    public final boolean V(int i, Parcel parcel, Parcel reply) {
        // Any other code returns false, so the caller treats it as unhandled.
        if (i != 2) {
            return false;
        }
        Status status = (Status) zzc.a(parcel, Status.CREATOR);
        AccountChangeEventsResponse response = (AccountChangeEventsResponse) zzc.a(parcel,
                AccountChangeEventsResponse.CREATOR);
        zzc.b(parcel);
        // The cast requires every instance to be a d1_2; any other subclass would throw
        // ClassCastException here.
        b.e(status, response, ((d1_2) this).x);
        return true;
    }
}
