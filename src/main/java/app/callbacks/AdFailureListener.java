package app.callbacks;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Result of loading a native ad (AdManager.loadNativeAd): onAdLoaded with the ad, or onAdFailed
 * when none could be loaded.
 */
public interface AdFailureListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailed();
}
