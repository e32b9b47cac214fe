/*
 * Subclasses zzav and only keeps the zzp passed to its constructor.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zzav;
import com.google.android.gms.internal.play_billing.zzp;

public final class ServiceWrapper extends zzav {
    public final zzp delegate;

    public ServiceWrapper(zzp delegate) {
        this.delegate = delegate;
    }
}
