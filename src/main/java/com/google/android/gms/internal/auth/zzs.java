/*
 * Remote call that sends transaction 1 with a b1_2 callback around the task, followed by int 0, a
 * null string and int 0. Parcel reads are positional, so the write order must match what the
 * receiving side reads.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzs implements RemoteCall {
    public zzs() {
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void a(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        zza service = (zzp) ((z0) anyClient).B();
        b1_2 callback = new b1_2(taskCompletionSource);
        Parcel parcel = service.V();
        zzc.c(parcel, callback);
        parcel.writeInt(0);
        parcel.writeString(null);
        parcel.writeInt(0);
        service.Z(1, parcel);
    }
}
