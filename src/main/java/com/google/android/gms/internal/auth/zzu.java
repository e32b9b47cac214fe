/*
 * Remote call that sends transaction 4 carrying a d1_2 callback that wraps the task, then an int
 * 0, to the client's service.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzu implements RemoteCall {
    public zzu() {
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void a(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        // The client must be a z0 and its B() result must be a zzp; otherwise the casts throw
        // ClassCastException before anything is sent.
        BaseGmsClient client = (z0) anyClient;
        d1_2 callback = new d1_2(taskCompletionSource);
        zza service = (zzp) client.B();
        Parcel parcel = service.V();
        zzc.c(parcel, callback);
        int i = 4 >> 0;
        parcel.writeInt(0);
        service.Z(4, parcel);
    }
}
