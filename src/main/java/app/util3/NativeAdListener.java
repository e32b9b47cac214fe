package app.util3;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.zzbsn;

import ads.AdFailureListener;

/**
 * Passes each loaded native ad to the callback unchanged.
 */
public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdFailureListener callback;

    public NativeAdListener(AdFailureListener callback){
        this.callback = callback;
    }

    @Override
    public void a(zzbsn nativeAd) {
        callback.onAdLoaded(nativeAd);
    }
}
