// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
// served. It reports nothing: the members the app calls are kept and do no work.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
    }

    public void log(String message) {
    }

    public void setUserId(String identifier) {
    }
}
