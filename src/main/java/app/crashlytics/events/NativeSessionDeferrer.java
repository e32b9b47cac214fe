/*
 * Forwards native-session queries to a delegate held in an AtomicReference and answers with fixed
 * defaults while the delegate is unset: the shared empty SessionFiles for getSession, and false
 * for both checks. The constructor registers a callback on the deferred analytics value.
 * deferOpenSession logs the request and queues it on that same deferred value.
 */
package app.crashlytics.events;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import app.deferred.DeferredValue;

import app.net2.SessionInfo;

public final class NativeSessionDeferrer {
    public static final SessionFiles NOOP_DELEGATE = new SessionFiles();
    /**
     * Every query method reads this reference once into a local, so a delegate set from another
     * thread is seen by later calls, and each call uses one consistent value.
     */
    public final AtomicReference delegate = new AtomicReference(null);
    public final DeferredValue deferredAnalytics;

    public NativeSessionDeferrer(DeferredValue analyticsCore) {
        this.deferredAnalytics = analyticsCore;
        analyticsCore.whenReady(new androidx.core.view.inputmethod.a_2(this, 14));
    }

    public final SessionFiles getSession(String sessionId) {
        NativeSessionDeferrer deferrer = (NativeSessionDeferrer) this.delegate.get();
        return deferrer == null ? NOOP_DELEGATE : deferrer.getSession(sessionId);
    }

    public final boolean isInitialized() {
        NativeSessionDeferrer deferrer = (NativeSessionDeferrer) this.delegate.get();
        return deferrer != null && deferrer.isInitialized();
    }

    public final boolean hasCrashSession(String sessionId) {
        NativeSessionDeferrer deferrer = (NativeSessionDeferrer) this.delegate.get();
        return deferrer != null && deferrer.hasCrashSession(sessionId);
    }

    public final void deferOpenSession(final String sessionId, final long timestamp,
                                final SessionInfo event) {
        String concat = "Deferring native open session: " + sessionId;
        // Logs only when the FirebaseCrashlytics tag is loggable at level 2, which is Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", concat, null);
        }
        // Runs once the deferred component is available
        this.deferredAnalytics.whenReady(new EventDropRecorder(sessionId, timestamp, event));
    }
}
