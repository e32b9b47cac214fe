package app.callbacks;

/**
 * Outcome of the PRO dialog that offers to unlock a feature (for example by watching a rewarded
 * ad): onFeatureUnlocked when the feature was unlocked, showUnlockMessage when the dialog closes.
 */
public interface DialogCallback {
    void onFeatureUnlocked();

    void showUnlockMessage();
}
