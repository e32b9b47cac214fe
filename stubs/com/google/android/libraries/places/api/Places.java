// Stand-in for the Places SDK's Places (com.google.android.libraries.places, not served here):
// remembers that it was initialized; no request ever leaves the device.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) throw new IllegalArgumentException("API Key must not be null or empty.");
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
