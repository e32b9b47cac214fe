// Stand-in for Google Mobile Ads' NativeAdView (play-services-ads, not served here): a layout
// that remembers which of its views show which asset of the native ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View mediaView, headlineView, advertiserView, starRatingView, bodyView, callToActionView, iconView, priceView, storeView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMediaView(View view) { mediaView = view; }
    public void setHeadlineView(View view) { headlineView = view; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public void setBodyView(View view) { bodyView = view; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public void setIconView(View view) { iconView = view; }
    public void setPriceView(View view) { priceView = view; }
    public void setStoreView(View view) { storeView = view; }

    public View getHeadlineView() { return headlineView; }
    public View getAdvertiserView() { return advertiserView; }
    public View getStarRatingView() { return starRatingView; }
    public View getBodyView() { return bodyView; }
    public View getCallToActionView() { return callToActionView; }
    public View getIconView() { return iconView; }
    public View getPriceView() { return priceView; }
    public View getStoreView() { return storeView; }

    /**
     * Only stores the ad, unlike the real NativeAdView, which registers the ad with the view so
     * that clicks and impressions are tracked.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
