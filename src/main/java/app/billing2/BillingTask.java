/*
 * Runnable that performs one billing query for a BillingManager, normally passed to
 * executeOrConnect so that it runs once the client is ready. Task id 0 queries the owned
 * subscriptions, and any other id requests details for the known subscription products. Both
 * answers go to a new PurchaseUpdateHandler that updates the same manager.
 */
package app.billing2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;

public final class BillingTask implements Runnable {

    /**
     * 0 selects the owned-purchases query; every other value selects the product-details query.
     */
    public final int taskId;
    public final BillingManager client;

    public  BillingTask(BillingManager manager, int id) {
        this.taskId = id;
        this.client = manager;
    }

    @Override
    public final void run() {
        int kind = this.taskId;
        BillingManager bmgr = this.client;
        switch (kind) {
            case 0:
                // Query the owned subscriptions; the handler gets the result
                BillingClient cnt = bmgr.billingClient;
                PurchaseUpdateHandler pluh = new PurchaseUpdateHandler(bmgr);
                cnt.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), pluh);
                return;
            default:
                // Query the details of all known subscription products
                ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                // Reads exactly the first 30 entries of BaseAction.productIds, so that array needs
                // at least 30 ids; entries after the thirtieth are not queried.
                for (int i = 0; i < 30; i++) {
                    String sku = BaseAction.productIds[i];
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
                }
                // Every product is added as "subs", so all share one product type.
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                bmgr.billingClient.queryProductDetailsAsync(params, new PurchaseUpdateHandler(bmgr));
        }
    }
}
