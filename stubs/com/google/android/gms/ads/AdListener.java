// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served here): ad events;
// with the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
