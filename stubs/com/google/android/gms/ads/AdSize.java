// Stand-in for Google Mobile Ads' AdSize (play-services-ads, not served here): width and height of
// a banner in dp. The anchored adaptive size is computed from the screen height as the caller's
// code did it.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as adWidth whose height scales with the 728x90, 468x60 or 320x50 shapes,
     * capped at 15% of the screen height and at 90, and never below 50. Without screen metrics the
     * plain banner size is returned.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int adWidth) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) applicationContext = context;
        Resources resources = applicationContext.getResources();
        int screenHeight = -1;
        if (resources != null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if (metrics != null && resources.getConfiguration() != null) {
                screenHeight = Math.round(((float) metrics.heightPixels) / metrics.density);
            }
        }
        if (screenHeight == -1) return BANNER;
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
        int height;
        if (adWidth > 655) {
            height = Math.round((adWidth / 728f) * 90f);
        } else if (adWidth > 632) {
            height = 81;
        } else if (adWidth > 526) {
            height = Math.round((adWidth / 468f) * 60f);
        } else if (adWidth > 432) {
            height = 68;
        } else {
            height = Math.round((adWidth / 320f) * 50f);
        }
        return new AdSize(adWidth, Math.max(Math.min(height, maxHeight), 50));
    }
}
