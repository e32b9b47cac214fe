package app.util3;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Events of the rewarded ad an AdManager shows from the PRO dialog. A rewarded ad can be shown only
 * once, so the stored one is dropped once it is on screen.
 */
public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final AdManager owner;

    public RewardedFullScreenCallback(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        owner.rewardedAd = null;
    }
}
