package app.billing2;

import com.google.android.gms.internal.ads.o5_2;
import com.google.android.gms.internal.ads.zi;
import com.google.android.gms.internal.play_billing.e;
import com.google.android.gms.internal.play_billing.h_2;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

import app.billing.BaseFragment;
import app.billing.BillingConnection;
import app.billing.BillingStatus;
import app.billing.CadastroDialogListener;

import app.products.ProductSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Task id 0 queries purchases; any other id queries subscription product details.
 */
public final class BillingTask implements Runnable {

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
                // Query purchases; a null result means the call could not be run in time
                BillingConnection cnt = bmgr.billingClient;
                PurchaseUpdateHandler pluh = new PurchaseUpdateHandler(bmgr);
                // Waits up to 30000 ms, i.e. 30 seconds.
                if (BillingConnection.runWithTimeout(
                        new o5_2(cnt, pluh),
                        30000L,
                        new zi(7, cnt, pluh),
                        cnt.getHandler(),
                        cnt.getExecutor()) == null) {
                    // On a null result the timeout is logged and the handler still gets a callback
                    // with the timeout status.
                    BillingStatus err = cnt.getTimeoutStatus();
                    cnt.logFailure(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, err);
                    e res = zzbt.y;
                    pluh.onPurchasesUpdated(err, h_2.C);
                    return;
                }
                return;
            default:
                // Query the details of all known subscription products
                ArrayList productList = new ArrayList();
                // Reads exactly 30 entries, so productIds must hold at least 30; a null entry
                // aborts the whole query.
                for (int i = 0; i < 30; i++) {
                    String sku = BaseAction.productIds[i];
                    ProductSpec prdct = new ProductSpec(4);
                    prdct.productId = sku;
                    if (sku == null) throw new IllegalArgumentException("Product id must be provided.");
                    productList.add(new CadastroDialogListener(prdct));
                }
                BaseFragment sku = new BaseFragment();
                if (productList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                // Every product is added as "subs", so the set holds one element and the same-type
                // check below cannot fire for this list.
                HashSet hashSet = new HashSet();
                Iterator it = productList.iterator();
                while (it.hasNext()) {
                    it.next();
                    hashSet.add("subs");
                }
                if (hashSet.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                sku.productList = zzbt.k(productList);
                if (sku.productList == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                // A second request object carries the converted list into the query.
                BaseFragment dialog = new BaseFragment();
                dialog.productList = sku.productList;
                bmgr.billingClient.queryProductDetails(dialog, new PurchaseUpdateHandler(bmgr));
        }
    }
}
