// Stand-in for Google Mobile Ads' VideoOptions (play-services-ads, not served here): options of
// video assets, none set.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions(Builder builder) {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
