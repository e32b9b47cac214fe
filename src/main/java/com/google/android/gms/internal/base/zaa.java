/*
 * Client-side Binder proxy. V() starts a request parcel stamped with the interface descriptor y. Z
 * sends that parcel as a synchronous transaction on x, then rethrows any exception the remote side
 * wrote into the reply.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class zaa implements IInterface {
    public final IBinder x;
    public final String y;

    public zaa(IBinder iBinder, String str) {
        this.x = iBinder;
        this.y = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.x;
    }

    public final Parcel V() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.y);
        return obtain;
    }

    public final void Z(int i, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.x.transact(i, parcel, obtain, 0);
                obtain.readException();
            } finally {
                // Both parcels are recycled even when the call fails, so a parcel obtained from
                // V() must not be used again after Z.
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
