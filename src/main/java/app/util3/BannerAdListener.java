/*
 * AdListener that forwards only load failures to an AdFailureListener; other ad events keep
 * AdListener's default empty behavior.
 */
package app.util3;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.callbacks.AdFailureListener;

public final class BannerAdListener extends AdListener {
    public final AdFailureListener callback;

    public BannerAdListener(AdFailureListener callback){
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        callback.onAdFailed();
    }
}
