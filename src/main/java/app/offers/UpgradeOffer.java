package app.offers;

import com.android.billingclient.api.Purchase;

/**
 * An upgrade offered for an owned subscription: the product to move to, its plan level and the
 * owned purchase it replaces.
 */
public final class UpgradeOffer {
    public final int kind;
    public int level;
    public String productId;
    public Purchase purchase;

    public UpgradeOffer(int kind, int level) {
        this.kind = kind;
        this.level = level;
    }
}
