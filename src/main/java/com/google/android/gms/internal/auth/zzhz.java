/*
 * Runs once, when the class is first initialized. It derives a builder from a base zzcz and
 * creates three d instances from that builder, calling c and b on the builder between them. A
 * failure while decoding or parsing the embedded bytes becomes an AssertionError, so class
 * initialization fails rather than continuing.
 */
package com.google.android.gms.internal.auth;

import android.util.Base64;

public final class zzhz implements zzhx {

    static {
        // Only the base's field a is reused, paired with both flags switched to true.
        zzcz baseBuilder = new zzcz(zzcr.a(), false, false).a();
        zzcz builder = new zzcz(baseBuilder.a, true, true);
        Double defaultValue = 0.0;
        new d(builder, defaultValue);
        builder.c(true);
        builder.b(20L);
        builder.b(0L);
        try {
            zzhs parsed = zzhs.i(Base64.decode(
                    "ChNjb20uYW5kcm9pZC52ZW5kaW5nCiBjb20uZ29vZ2xlLmFuZHJvaWQuYXBwcy5tZWV0aW5ncwohY29tLmdvb2dsZS5hbmRyb2lkLmFwcHMubWVzc2FnaW5n",
                    3));
            // Reading the field makes sure zzhy is initialized.
            int ignored = zzhy.a;
            new d(builder, parsed);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        builder.c(true);
        builder.b(20L);
        builder.b(20L);
        builder.c(false);
        builder.c(false);
        builder.b(120L);
        builder.c(true);
        new d(builder, defaultValue);
    }
}
