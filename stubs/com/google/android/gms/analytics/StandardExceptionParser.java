// Stand-in for Google Analytics v4's StandardExceptionParser (play-services-analytics, not
// served): describes an exception by its class, message and thread.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable throwable) {
        return throwable.getClass().getSimpleName() + (throwable.getMessage() != null ? " (" + throwable.getMessage() + ")" : "") + " {" + threadName + "}";
    }
}
