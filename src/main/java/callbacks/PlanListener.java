package callbacks;

import app.billing2.BaseAction;
import app.offers.UpgradeOffer;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** The billing events of the new plans screen; Events passes a BillingManager's events on to it. */
public interface PlanListener {
    void onPurchasesLoaded(ArrayList list);

    void onBillingError();

    void onBillingUnavailable();

    void onPurchasePending();

    void onRestoreState();

    void onBillingDisconnected();

    void onRefreshRequested();

    void onPurchaseSuccess();

    void onBillingRetry();

    void onPurchasesRetrieved(List<ProductDetails> productItems);

    void setPurchaseInfo(UpgradeOffer purchase);

    /**
     * BillingManager tells no pending purchase, restore, disconnection or retry apart, so
     * onPurchasePending, onRestoreState, onBillingDisconnected and onBillingRetry are not reached
     * through it. A cancelled purchase flow ends in its purchase listener and tells nothing.
     */
    final class Events extends BaseAction {
        private final PlanListener listener;

        public Events(PlanListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            listener.onRefreshRequested();
        }

        @Override
        public void onFailure() {
            listener.onBillingError();
        }

        @Override
        public void onUnavailable() {
            listener.onBillingUnavailable();
        }

        @Override
        public void onPurchasesUpdated(ArrayList<Purchase> purchases) {
            listener.onPurchasesLoaded(purchases);
        }

        @Override
        public void onProductDetails(List<ProductDetails> productDetails) {
            listener.onPurchasesRetrieved(productDetails);
        }

        @Override
        public void onItemSelected(UpgradeOffer item) {
            listener.setPurchaseInfo(item);
        }

        /** The subscription sync service finished. */
        @Override
        public void onComplete() {
            listener.onPurchaseSuccess();
        }
    }
}
