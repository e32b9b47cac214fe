// Stand-in for Google Mobile Ads' AdvertisingIdClient (play-services-ads-identifier, not served
// here): there is no advertising id service to connect to, so finishing has nothing to release.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
    public void finish() {
    }
}
