// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served here). No
// interstitial is ever loaded, so no instance of it exists.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
