package app.billing2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import app.offers.UpgradeOffer;

import java.util.Collections;

/**
 * Billing work run once the client is connected. Kind 17 starts the purchase flow of the
 * ProductDetails in item with its first subscription offer; kind 2 does the same as an upgrade
 * that replaces the owned purchase of the UpgradeOffer in extra; kind 18 acknowledges the
 * Purchase in item.
 */
public final class PurchaseFlowTask implements Runnable {
    public final int kind;
    public final BillingManager manager;
    public final Object item;
    public final Object extra;

    public PurchaseFlowTask(BillingManager manager, Object item, int kind) {
        this(manager, item, null, kind);
    }

    public PurchaseFlowTask(BillingManager manager, Object item, Object extra, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
            case 17: {
                ProductDetails details = (ProductDetails) item;
                String offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
                BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offerToken)
                        .build();
                BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(productParams));
                if (kind == 2) {
                    // The owned subscription is replaced by the new one, its remaining time
                    // credited.
                    Purchase owned = ((UpgradeOffer) extra).purchase;
                    flowParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(owned.getPurchaseToken())
                            .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                            .build());
                }
                manager.billingClient.launchBillingFlow(manager.activity, flowParams.build());
                return;
            }
            default: {
                Purchase purchase = (Purchase) item;
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // Nothing waits for the answer; an unacknowledged purchase is acknowledged again
                // the next time purchases are filtered.
                manager.billingClient.acknowledgePurchase(params, billingResult -> {
                });
            }
        }
    }
}
