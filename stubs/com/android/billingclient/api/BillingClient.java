// Stand-in for Play Billing's BillingClient (com.android.billingclient, not served here). It
// connects at once and answers unpaid: no purchase is owned, and every purchase flow ends as
// cancelled by the user (USER_CANCELED goes to the PurchasesUpdatedListener, no purchase).
// Product details are given for every product asked for: one subscription offer with one pricing
// phase, priced in BRL from the product id by this price list:
//   a month of the individual plan ("individual" in the id) R$ 9,90; of the pro plan (no plan
//   word) R$ 14,90; of a fleet plan ("frota_N") R$ 2,90 per vehicle, N vehicles
//   ("frota_ilimitado" counts as 200);
//   "mensal" is 1 month, "trimestral" 3 months less 10%, "anual" 12 months less 20%
//   (rounded to the cent). E.g. assinatura_anual_05 = 12 x 14,90 - 20% = R$ 143,04.
// Answers are delivered on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return notReady();
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(answer, new ArrayList<Purchase>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        final List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(productDetails(product.productId, product.productType));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(answer, details));
    }

    /** Details of one product, priced by the price list in the header. */
    private static ProductDetails productDetails(String productId, String productType) {
        String id = productId.toLowerCase(Locale.ROOT);
        long monthCents = 1490;
        if (id.contains("individual")) {
            monthCents = 990;
        } else if (id.contains("frota_ilimitado")) {
            monthCents = 290L * 200;
        } else {
            Matcher fleet = Pattern.compile("frota_(\\d+)").matcher(id);
            if (fleet.find()) monthCents = 290L * Long.parseLong(fleet.group(1));
        }
        long cents = monthCents;
        if (id.contains("trimestral")) {
            cents = Math.round(monthCents * 3 * 0.9);
        } else if (id.contains("anual")) {
            cents = Math.round(monthCents * 12 * 0.8);
        }
        NumberFormat brl = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(brl.format(cents / 100.0), cents * 10000, "BRL");
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(productId + ":offer",
                new ProductDetails.PricingPhases(Collections.singletonList(phase)));
        return new ProductDetails(productId, productType, Collections.singletonList(offer));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return notReady();
        // The user leaves the purchase screen without paying.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer = ready ? result(BillingResponseCode.ITEM_NOT_OWNED, "The purchase is not owned.") : notReady();
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            return new BillingClient(listener);
        }
    }
}
