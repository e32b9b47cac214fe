/*
 * Remote call that sends transaction 2 carrying a c1_2 callback that wraps the task, then an int
 * 0. The task is completed later by that callback, not when this method returns.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzt implements RemoteCall {
    public zzt() {
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void a(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        zza service = (zzp) ((z0) anyClient).B();
        c1_2 callback = new c1_2(taskCompletionSource);
        Parcel parcel = service.V();
        zzc.c(parcel, callback);
        parcel.writeInt(0);
        service.Z(2, parcel);
    }
}
