/*
 * Routes a billing result g to one of two handlers, chosen by kind at construction. Kind 0
 * publishes a fresh empty list to the PurchaseUpdateHandler's BillingManager on success. Any other
 * kind casts its input and returns without effect.
 */
package app.billing;

import androidx.core.util.Consumer;

import app.billing.g;

import java.util.ArrayList;

import platform.Platform;
import app.billing2.BillingManager;
import app.billing2.PurchaseUpdateHandler;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object source;

    public ResultConsumer(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void accept(Object input) {
        switch (kind) {
            case 0:
                g result = (g) input;
                ArrayList arrayList = new ArrayList();
                new ArrayList();
                BillingManager billingManager = ((PurchaseUpdateHandler) this.source).purchaseClient;
                billingManager.getClass();
                // Only a non-null result whose field a is 0 reaches the manager; getClass above
                // throws NullPointerException first if purchaseClient is null.
                if (result != null && result.a == 0) {
                    billingManager.skuDetailsList = arrayList;
                    billingManager.listener.onItemsLoaded(arrayList);
                    return;
                }
                return;
            default:
                Platform platform = (Platform) this.source;
                g billingResult = (g) input;
                platform.getClass();
                return;
        }
    }
}
