// Stand-in for Google Mobile Ads' RewardItem (play-services-ads, not served here): the reward a
// watched rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
