/*
 * Runs one of several jobs as a Callable, chosen by mode. Mode 0 asks the billing service for the
 * highest API level that answers 0 for subscriptions and then for in-app products. It stores the
 * results and level-derived flags on connection.C, then hands a result to connection.c, with a
 * reason passed to connection.b or k on failure. Mode 1 runs clearPending under the target's lock.
 * Mode 2 calls into a zzli and then always throws. Any other mode builds a new zzava from the zzu
 * target's fields.
 */
package app.billing;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.zzaux;
import com.google.android.gms.internal.ads.zzauz;
import com.google.android.gms.internal.ads.zzava;
import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzib;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.internal.play_billing.zzig;
import com.google.android.gms.internal.play_billing.zzjo;
import com.google.android.gms.internal.play_billing.zzjt;
import com.google.android.gms.internal.play_billing.zzjv;
import com.google.android.gms.measurement.internal.zzav;
import com.google.android.gms.measurement.internal.zzha;
import com.google.android.gms.measurement.internal.zzli;

import app.billing.b;
import app.billing.g;
import app.billing.q_2;
import app.billing.w_2;
import app.billing.y_2;

import java.util.concurrent.Callable;

import q3.g0_2;

public final class BillingTask implements Callable {
    /**
     * Values 0, 1 and 2 have their own branches in call; every other value falls to the default
     * branch.
     */
    public final int mode;
    /**
     * Cast in call to the type each mode expects, so a target that does not match its mode raises
     * ClassCastException only when call runs.
     */
    public final Object target;

    public BillingTask(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    /**
     * event and name are not stored; only source is kept, and mode is fixed at 2.
     */
    public BillingTask(zzha source, zzav event, String name) {
        this.mode = 2;
        this.target = source;
    }

    /**
     * Every step runs inside one synchronized block on the target, so code that locks the same
     * object never sees the steps half done; the result is null in every case.
     */
    private final Object clearPending() {
        g0.c cache;
        cache = (g0.c) this.target;
        synchronized (cache) {
            g0.c lockedCache = (g0.c) this.target;
            if (lockedCache.G != null) {
                lockedCache.I();
                if (((g0.c) this.target).t()) {
                    ((g0.c) this.target).G();
                    ((g0.c) this.target).I = 0;
                }
            }
        }
        return null;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                q_2 connection = (q_2) this.target;
                b billingConnection = connection.C;
                boolean connecting;
                // The early return and the connecting flag are read in one critical section on
                // field a, so both reflect the same state.
                synchronized (billingConnection.a) {
                    if (billingConnection.b == 3) {
                        return null;
                    }
                    connecting = billingConnection.b == 1;
                }
                Bundle bundle = null;
                if (!TextUtils.isEmpty(null)) {
                    bundle = new Bundle();
                    bundle.putString("accountName", null);
                    String clientVersion = billingConnection.c;
                    String clientTag = billingConnection.d;
                    zzc.b(billingConnection.C, bundle, clientVersion, clientTag);
                }
                // Replaced only when a probe finds subscriptions or one-time products unsupported,
                // and passed on only when the final response code is non-zero.
                zzie reason = zzie.REASON_UNSPECIFIED;
                zzam service;
                synchronized (billingConnection.a) {
                    // The service reference is read under the lock but used after it is released.
                    service = billingConnection.i;
                }
                // With no service, nothing is probed: l(0) is called, and y_2.j is logged through
                // k with SERVICE_RESET_TO_NULL and then delivered through connection.c.
                if (service == null) {
                    b billingConnection2 = connection.C;
                    billingConnection2.l(0);
                    int attempt = connection.B;
                    zzie resetReason = zzie.SERVICE_RESET_TO_NULL;
                    g result = y_2.j;
                    billingConnection2.k(attempt, resetReason, result);
                    connection.c(result);
                } else {
                    b billingConnection3 = connection.C;
                    String packageName = billingConnection3.g.getPackageName();
                    // responseCode keeps the code of the latest probe, so after both loops it
                    // holds the last in-app probe's code, which decides success below.
                    int responseCode = 3;
                    int subsLevel = 25;
                    try {
                        // Probe the highest API level that supports subscriptions
                        while (true) {
                            // Levels are tried from 25 down to 3, and the first that returns 0 is
                            // kept. For example, if 25 through 18 answer non-zero and 17 answers
                            // 0, subsLevel ends at 17; if none answer 0, it becomes 0.
                            if (subsLevel < 3) {
                                subsLevel = 0;
                                break;
                            }
                            if (bundle == null) {
                                responseCode = service.q2(subsLevel, packageName, "subs");
                            } else {
                                responseCode = service.b5(subsLevel, packageName, "subs", bundle);
                            }
                            if (responseCode == 0) {
                                zzc.g("BillingClient", "highestLevelSupportedForSubs: " + subsLevel);
                                break;
                            }
                            subsLevel--;
                        }
                        billingConnection3.k = subsLevel >= 3;
                        if (subsLevel < 3) {
                            reason = zzie.SUBSCRIPTIONS_NOT_SUPPORTED;
                            zzc.g("BillingClient", "In-app billing API does not support subscription on this device.");
                        }
                        // Probe the highest API level that supports in-app products
                        for (int inAppLevel = 25; inAppLevel >= 3; inAppLevel--) {
                            responseCode = bundle == null ? service.q2(inAppLevel, packageName, "inapp")
                                    : service.b5(inAppLevel, packageName, "inapp", bundle);
                            if (responseCode == 0) {
                                billingConnection3.l = inAppLevel;
                                zzc.g("BillingClient", "mHighestLevelSupportedForInApp: " + inAppLevel);
                                break;
                            }
                        }
                        int level = billingConnection3.l;
                        billingConnection3.l = level;
                        // For example, level 22 sets u, t, s, r, q, p, o, n and m to true and
                        // leaves v and w false.
                        billingConnection3.w = level >= 26;
                        billingConnection3.v = level >= 24;
                        billingConnection3.u = level >= 21;
                        billingConnection3.t = level >= 20;
                        billingConnection3.s = level >= 19;
                        billingConnection3.r = level >= 17;
                        billingConnection3.q = level >= 16;
                        billingConnection3.p = level >= 15;
                        billingConnection3.o = level >= 14;
                        billingConnection3.n = level >= 9;
                        billingConnection3.m = level >= 6;
                        // This reassignment overrides SUBSCRIPTIONS_NOT_SUPPORTED when both apply.
                        if (level < 3) {
                            reason = zzie.ONE_TIME_PRODUCT_NOT_SUPPORTED;
                            zzc.h("BillingClient", "In-app billing API version 3 is not supported on this device.");
                        }
                        b.s(billingConnection3, responseCode);
                    } catch (Exception e) {
                        zzc.i("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
                        // DeadObjectException extends RemoteException, so it must be tested first
                        // or it would be reported as a plain remote exception.
                        boolean deadObject = e instanceof DeadObjectException;
                        zzie failureReason;
                        if (deadObject) {
                            failureReason = zzie.IS_BILLING_SUPPORTED_DEAD_OBJECT_EXCEPTION;
                        } else if (e instanceof RemoteException) {
                            failureReason = zzie.IS_BILLING_SUPPORTED_REMOTE_EXCEPTION;
                        } else if (e instanceof SecurityException) {
                            failureReason = zzie.IS_BILLING_SUPPORTED_SECURITY_EXCEPTION;
                        } else {
                            failureReason = zzie.IS_BILLING_SUPPORTED_SERVICE_CALL_EXCEPTION;
                        }
                        // Extra details from w_2.a are attached only for exceptions outside the
                        // three named kinds.
                        String details = failureReason.equals(zzie.IS_BILLING_SUPPORTED_SERVICE_CALL_EXCEPTION) ? w_2.a(e) : null;
                        connection.C.l(0);
                        // A dead service reports y_2.j and any other failure y_2.h; the same
                        // result goes to connection.b and connection.c, and the task returns
                        // before the success check below.
                        connection.b(deadObject ? y_2.j : y_2.h, failureReason, details, connecting);
                        connection.c(deadObject ? y_2.j : y_2.h);
                        return null;
                    }
                    // Success depends only on the last in-app probe, so a device without
                    // subscription support still reaches y_2.i when an in-app level answered 0.
                    if (responseCode != 0) {
                        g unsupported = y_2.b;
                        connection.b(unsupported, reason, null, connecting);
                        connection.c(unsupported);
                    } else {
                        try {
                            // connection.a may return null, in which case the event is logged
                            // without that value.
                            Long latency = connection.a(connecting);
                            // When connecting, a zzib event of type 6 is built, recording whether
                            // the attempt count is above 0 and the count itself; otherwise a zzjo
                            // entry with a zzig code of 0 goes to connection.C.h.B.
                            if (connecting) {
                                zzfe eventBuilder = zzib.v();
                                eventBuilder.e();
                                zzib.u((zzib) eventBuilder.y, 6);
                                zzjt detailsBuilder = zzjv.t();
                                int attempt = connection.B;
                                detailsBuilder.f(attempt > 0);
                                detailsBuilder.g(attempt);
                                if (latency != null) {
                                    long longValue = latency.longValue();
                                    detailsBuilder.e();
                                    zzjv.r((zzjv) detailsBuilder.y, longValue);
                                }
                                b billingConnection4 = connection.C;
                                eventBuilder.e();
                                zzib.t((zzib) eventBuilder.y, (zzjv) detailsBuilder.c());
                                billingConnection4.j((zzib) eventBuilder.c());
                            } else {
                                zzfe logBuilder = zzjo.r();
                                zzfe reasonBuilder = zzig.u();
                                reasonBuilder.e();
                                zzig.t((zzig) reasonBuilder.y, 0);
                                logBuilder.e();
                                zzjo.p((zzjo) logBuilder.y, (zzig) reasonBuilder.c());
                                if (latency != null) {
                                    long longValue2 = latency.longValue();
                                    logBuilder.e();
                                    zzjo.q((zzjo) logBuilder.y, longValue2);
                                }
                                connection.C.h.B((zzjo) logBuilder.c());
                            }
                        } catch (Throwable error) {
                            zzc.i("BillingClient", "Unable to log.", error);
                        }
                        connection.c(y_2.i);
                    }
                }
                return null;
            case 1:
                return clearPending();
            case 2:
                // Calls c on the zzli, passes its F holder to zzli.E, calls e on it, and then
                // throws IllegalStateException, so this mode never returns a value.
                zzli manager = ((zzha) this.target).x;
                manager.c();
                g0_2 baseActionHolder = manager.F;
                zzli.E(baseActionHolder);
                baseActionHolder.e();
                throw new IllegalStateException("Unexpected call on client side");
            default:
                // Each call wraps the string at host.x.x in a zzaux, builds a zzauz with host.B,
                // and returns a new zzava around it.
                zzu host = (zzu) this.target;
                String value = host.x.x;
                zzauz info = zzauz.v(host.B, new zzaux(value));
                return new zzava(info);
        }
    }
}
