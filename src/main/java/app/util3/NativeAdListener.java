/*
 * Native-ad load listener that passes each loaded NativeAd straight to an AdFailureListener's
 * onAdLoaded.
 */
package app.util3;

import com.google.android.gms.ads.nativead.NativeAd;

import app.callbacks.AdFailureListener;

public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdFailureListener callback;

    public NativeAdListener(AdFailureListener callback){
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        callback.onAdLoaded(nativeAd);
    }
}
