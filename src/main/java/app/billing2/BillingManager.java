/*
 * Wraps a Play Billing client for one activity. The constructor builds the client and starts
 * connecting, and later work goes through executeOrConnect, which runs a task at once when the
 * client is ready or passes it to startConnection instead. Query tasks send their results to
 * handler objects that write into this class's public fields, such as skuDetailsList, and report
 * to the BaseAction listener. filterValidPurchases checks the purchases from those answers before
 * they are reported. The sync flags and receiver fields are shared with the purchase handler, and
 * release and pause undo the connection and the receiver registration.
 */
package app.billing2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import br.com.ixdavel.ctncar.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.listeners.MultiTaskHandler;
import app.listeners.MultiCallback;
import app.listeners.SyncProgressReceiver;

public final class BillingManager {
    public Activity activity;
    public BaseAction listener;
    /**
     * Stays null until PurchaseUpdateHandler.onProductDetailsResponse stores an ArrayList here;
     * startSkuPurchase casts it to List and searches it.
     */
    public AbstractCollection skuDetailsList;
    /**
     * When this flag or syncRequested is true, the purchase-query handler skips both the
     * sync-service start and the local plan preferences.
     */
    public boolean syncInProgress;
    public boolean syncRequested;
    /**
     * Registered by PurchaseUpdateHandler only while receiverRegistered is false; pause
     * unregisters it and clears the flag, so a later query can register a new receiver.
     */
    public SyncProgressReceiver broadcastReceiver = null;

    public boolean receiverRegistered = false;
    public MultiCallback purchaseListener;
    public BillingClient billingClient;

    public BillingManager(Activity activity, BaseAction resultListener) {
        this.receiverRegistered = false;
        // Created before initBillingClient because the builder installs it as the client's
        // purchases listener.
        this.purchaseListener = new MultiCallback(this, 11);
        this.activity = activity;
        this.listener = resultListener;
        this.syncInProgress = false;
        this.syncRequested = false;
        this.initBillingClient();
        // A null task here only asks the client to connect, with nothing queued to run afterwards.
        this.startConnection((Runnable)null);
    }

    public final void queryPurchases() {
        this.executeOrConnect(new BillingTask(this, 0));
    }

    public final void executeOrConnect(Runnable task) {
        // The client is rebuilt when release has cleared it, so tasks queued after release still
        // get a client.
        if (this.billingClient == null) {
            this.initBillingClient();
        }

        if (this.billingClient.isReady()) {
            task.run();
        } else {
            // When the client is not ready, the task goes to startConnection with the connection
            // request and is not run here.
            this.startConnection(task);
        }
    }

    /**
     * Compares the SKU to the loaded product ids ignoring case and launches a flow only for the
     * first match. If no details are loaded yet or nothing matches, it returns without doing
     * anything.
     */
    public final void startSkuPurchase(String sku) {
        AbstractCollection detailsList = this.skuDetailsList;
        ProductDetails matchingDetails = null;

        if (detailsList != null) {
            Iterator detailsIterator = ((List)detailsList).iterator();

            while (detailsIterator.hasNext()) {
                ProductDetails details = (ProductDetails)detailsIterator.next();
                if (sku.equalsIgnoreCase(details.getProductId())) {
                    matchingDetails = details;
                    break;
                }
            }
        }

        if (matchingDetails != null) {
            executeOrConnect(new PurchaseFlowTask(this, matchingDetails, 17));
        }
    }

    public final void startConnection(Runnable onSuccess) {
        this.billingClient.startConnection(new MultiTaskHandler(8, this, onSuccess));
    }

    public final void initBillingClient() {
        Activity activityRef = this.activity;

        // A null activity or listener throws here, and since the constructor calls this, it fails
        // construction.
        this.billingClient = BillingClient.newBuilder(activityRef)
                .setListener(this.purchaseListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Returns null for a null list. Otherwise it returns a new list that holds only purchases in
     * the purchased state that pass the product-id and signature checks, in their original order.
     */
    public final ArrayList filterValidPurchases(List purchases) {
        if (purchases != null) {
            ArrayList resultList = new ArrayList();
            boolean hasPendingUnownedPurchase = false;

            // Keeps only purchases of known products with a valid signature
            validate:
            for (Object item : purchases) {
                Purchase purchase = (Purchase) item;

                // This runs before any check, so every unacknowledged purchase gets a task,
                // including purchases that are dropped below.
                if (!purchase.isAcknowledged()) {
                    this.executeOrConnect(new PurchaseFlowTask(this, purchase, 18));
                }

                Context ctx = this.activity;
                try {
                    String s1 = purchase.getOriginalJson();
                    String s2 = purchase.getSignature();
                    String s3 = purchase.getPurchaseToken();
                    String publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh378suQLOVoMd2sq8TM1f1OLKDbHez6yIq6NAFc6FE+JAGzs6kuvIDZ8Gy90542D7XYh2J9U4F51r9VMAXLQxuOr96BY5RL3mX9Vh28LLs/dG4zSmrI4j+mjfQEGl34l8D4hpRn8WqUQe0zoFZbFLQzYIIt9P12m5Pq+HUIzYrm5bAOhAUO67V9fx8Eken20xXtedrU0gMl1GreyRKZuf/oYkOOTKLS0QlosfOKYc9ifb2VHVvwvjXxq8rdRECM0UkafUnptCjNRuE1cCp1qS1waCFJxgeWRvh9qmDpFD/hrNB38WT/Vw5cmSRCIM2LuOtC1zk9UCoMApJvMMSRL9QIDAQAB";
                    // The ConfigTeste boolean resource chooses the embedded key: the first string
                    // when it is true, the second otherwise.
                    if (!ctx.getResources().getBoolean(R.bool.ConfigTeste)) {
                        publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxIBprEzgzAgFzCWDCws10I9lhUiI1Oug9P8YuV9UgRw+vRAMrIzRM82B5MAp9eYSoXBL6etS36MffaKscH1ccDOAkrVKFxqJsauR2ysr6xZ1bo2Qiik82v+rWS4Mg8EoKcTN0Qs9DEO8oQb4uh0C4a8oRmpqFYhmTFBlvqun1A225jgfKQBhoKhbaPRbBOiWIznjj+9pzwcxyY/C6bz9/SXHOHyxo+mSvGkuzejFaRbW2fp+XE5M2wUgEQJqtX35I3z3bHWo1sC4x8uQzbD2rko3PT6glVkNNWPFDiQ+RPOlerI0FTVEA493IzBLz0F5zVV/R05emCyenir0sGgnMwIDAQAB";
                    }

                    for (Object product : purchase.getProducts()) {
                        String prodId = (String) product;
                        // The labelled continue drops the whole purchase if any one of its
                        // products is missing from BaseAction.productIds, even when its other
                        // products are known.
                        if (!Arrays.asList(BaseAction.productIds).contains(prodId)) {
                            continue validate;
                        }
                    }

                    // An empty token, JSON, key or signature drops the purchase before any
                    // decoding or crypto work is done.
                    if (TextUtils.isEmpty(s3) || TextUtils.isEmpty(s1) || TextUtils.isEmpty(publicKeyStr) || TextUtils.isEmpty(s2)) {
                        continue;
                    }

                    PublicKey pubKey = BaseAction.decodePublicKey(publicKeyStr);
                    byte[] signatureBytes;

                    try {
                        // Flag 0 is Base64.DEFAULT. Malformed Base64 drops only this purchase.
                        signatureBytes = Base64.decode(s2, 0);
                    } catch (IllegalArgumentException decodeError) {
                        continue;
                    }

                    try {
                        // The RSA signature is verified over the original JSON bytes in the
                        // platform default charset. A failed verify, a bad key or a signature
                        // error drops the purchase.
                        Signature signer = Signature.getInstance("SHA1withRSA");
                        signer.initVerify(pubKey);
                        signer.update(s1.getBytes());
                        if (!signer.verify(signatureBytes)) {
                            continue;
                        }
                    } catch (NoSuchAlgorithmException algorithmError) {
                        throw new RuntimeException(algorithmError);
                    } catch (InvalidKeyException | SignatureException verifyError) {
                        continue;
                    }
                } catch (Exception ex) {
                    continue;
                }

                // State 1 is PURCHASED, and only those purchases are returned. State 2, PENDING,
                // is only recorded in the flag and the purchase is left out.
                if (purchase.getPurchaseState() == 1) {
                    resultList.add(purchase);
                    continue;
                }

                if (purchase.getPurchaseState() == 2) {
                    hasPendingUnownedPurchase = true;
                }
            }

            if (hasPendingUnownedPurchase && resultList.isEmpty()) {
                // Only pending purchases were found; nothing is reported for them
            }

            return resultList;
        }

        return null;
    }

    /** Ends the billing connection when the screen goes away, as PlanosActivity.onDestroy does. */
    public final void release() {
        // The client is ended and cleared only when it is ready. Once it is cleared, the next
        // executeOrConnect builds a new one.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /** Stops waiting for the subscription sync while the screen is paused, as PlanosActivity.onPause does. */
    public final void pause() {
        // The flag check avoids unregistering a receiver that is not registered, which the
        // platform rejects with an exception.
        if (receiverRegistered) {
            activity.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Sets no activity, listener or client. executeOrConnect can build a client only after
     * activity has been set.
     */
    public BillingManager() {}
}
