package app.util3;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.callbacks.DialogCallback;
import app.ui.AlertCallback;

/**
 * Video button of the PRO dialog that AdManager shows while a rewarded ad is loaded: shows that ad.
 * An earned reward unlocks the feature through the DialogCallback that showProDialog kept.
 */
public final class RewardedAdDialogCallback implements AlertCallback {
    public final AdManager owner;
    public final String origem;

    public RewardedAdDialogCallback(AdManager owner, String origem) {
        this.owner = owner;
        this.origem = origem;
    }

    @Override
    public final void scheduleAlterarTema() {
        RewardedAd ad = owner.rewardedAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(owner.mediationListener);
            ad.show(owner.activity, reward -> {
                DialogCallback callback = owner.callback;
                if (callback != null) {
                    callback.onFeatureUnlocked();
                }
            });
        }
    }
}
