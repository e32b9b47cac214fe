/*
 * Handles the two buttons of SubscriptionDialogFragment, chosen by action: 0 closes, and any other
 * value tries to start a purchase. Closing optionally records the display date, ends the billing
 * connection if it is ready, drops the client, and then dismisses. Purchasing dismisses first and
 * stops if there is no BillingManager or no selected offer. Otherwise it searches the manager's
 * product list for the offer's product id, ignoring case, and hands a PurchaseFlowTask to
 * executeOrConnect only when a match is found.
 */
package app.dialogs;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import app.billing2.BillingManager;
import app.offers.UpgradeOffer;
import app.util3.AppUtils;

import java.util.AbstractCollection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class DialogButtonListener implements View.OnClickListener {
    public final SubscriptionDialogFragment dialog;
    public final int action;
    public DialogButtonListener(SubscriptionDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                SubscriptionDialogFragment dialog = this.dialog;
                // With autoSave set, either button stores the current time under
                // ExibiuAssinaturaUpdate.
                if (dialog.autoSave) {
                    AppUtils.putPrefDate(dialog.activity, "ExibiuAssinaturaUpdate", new Date());
                }
                BillingManager billingManager = dialog.controller;
                if (billingManager != null) {
                    // Only a ready client is ended and set to null; a client that is not ready
                    // stays assigned.
                    if (billingManager.billingClient.isReady()) {
                        billingManager.billingClient.endConnection();
                        billingManager.billingClient = null;
                    }
                }
                dialog.dismiss();
                return;
            default:
                dialog = this.dialog;
                // The dialog closes before any check, so it is gone even when no purchase starts.
                dialog.dismiss();
                if (dialog.controller == null) {
                    return;
                }
                if (dialog.selectedItem != null) {
                    UpgradeOffer selectedItem = dialog.selectedItem;
                    if (dialog.autoSave) {
                        AppUtils.putPrefDate(dialog.activity, "ExibiuAssinaturaUpdate", new Date());
                    }
                    billingManager = dialog.controller;
                    String str = (String) selectedItem.productId;
                    billingManager.syncRequested = false;
                    AbstractCollection billingClients = billingManager.skuDetailsList;
                    ProductDetails billingClient = null;
                    if (billingClients != null) {
                        // Linear search where the first product whose id matches ignoring case
                        // wins. A null list or no match leaves billingClient null, and the click
                        // ends after the dismissal.
                        Iterator billItr = ((List) billingClients).iterator();
                        while (true) {
                            if (billItr.hasNext()) {
                                ProductDetails billing = (ProductDetails) billItr.next();
                                if (str.equalsIgnoreCase(billing.getProductId())) {
                                    billingClient = billing;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    if (billingClient != null) {
                        // The task carries the manager, the matched ProductDetails, the chosen
                        // offer and code 2.
                        billingManager.executeOrConnect(new app.billing2.PurchaseFlowTask(billingManager, billingClient, selectedItem, 2));
                        return;
                    }
                    return;
                }
        }
    }
}
