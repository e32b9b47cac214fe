// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served here): initializing
// does nothing, since no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
