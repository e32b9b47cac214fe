// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads, not served here):
// events of a shown full-screen ad, which the stand-in never shows.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }
}
