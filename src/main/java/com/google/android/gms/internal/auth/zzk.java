/*
 * Binder interface for a callback that receives a Status together with a Bundle.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface zzk extends IInterface {
    void c2(Status status, Bundle bundle);
}
