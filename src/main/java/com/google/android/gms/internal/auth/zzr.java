/*
 * Remote call that wraps the task in an a_2 callback built with 0. It writes the callback and then
 * an int 0 into the request parcel and sends it to the client's service as transaction 6.
 * Completion arrives through the callback.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzr implements RemoteCall {
    public zzr() {
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void a(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        zza service = (zzp) ((z0) anyClient).B();
        a_2 callback = new a_2(taskCompletionSource, 0);
        Parcel parcel = service.V();
        zzc.c(parcel, callback);
        parcel.writeInt(0);
        service.Z(6, parcel);
    }
}
