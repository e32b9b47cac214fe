/*
 * Remote call that gets the bound service from a z0 client and wraps the task in an a_2 callback
 * built with 1. It then sends transaction 3 carrying that callback followed by a null string. The
 * task is completed later through the callback, not by this method.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzq implements RemoteCall {
    public zzq() {
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void a(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        zza service = (zzp) ((z0) anyClient).B();
        a_2 callback = new a_2(taskCompletionSource, 1);
        Parcel parcel = service.V();
        zzc.c(parcel, callback);
        parcel.writeString(null);
        service.Z(3, parcel);
    }
}
