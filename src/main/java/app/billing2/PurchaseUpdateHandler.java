/*
 * Receives the answers to the two BillingTask queries and turns them into app state. Product
 * details are stored on the BillingManager and passed to its listener. Owned subscriptions are
 * first run through filterValidPurchases. Then, unless a sync is running or requested, a user with
 * FezLogin set gets the sync service started with those purchases, and any other user gets the
 * best owned plan written to local preferences. Finally the listener gets the filtered purchases
 * and, when an owned subscription has a mapped upgrade, the highest-level upgrade offer.
 */
package app.billing2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.inc.AppApplication;
import br.com.ixdavel.ctncar.ws.model.models.WsAssinaturaDTO;
import br.com.ixdavel.ctncar.ws.services.SyncAssinaturaService;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import app.listeners.SyncProgressReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.offers.UpgradeOffer;
import app.util3.AppUtils;

public final class PurchaseUpdateHandler implements PurchasesResponseListener, ProductDetailsResponseListener {
    public final BillingManager purchaseClient;
    
    public PurchaseUpdateHandler(BillingManager manager) {
        this.purchaseClient = manager;
    }

    /**
     * Keeps the loaded product details for startSkuPurchase and passes them to the listener; any
     * response code other than 0 does nothing.
     */
    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
        BillingManager billingManager = this.purchaseClient;
        if (result != null && result.getResponseCode() == 0) {
            // The new ArrayList copies the list, so the stored list is separate from the one the
            // library passed in.
            billingManager.skuDetailsList = new ArrayList(productDetailsList);
            billingManager.listener.onProductDetails(productDetailsList);
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        Date date;

        BillingManager billingManager = this.purchaseClient;

        // A null result or any code other than 0, the library's OK code, ignores the answer,
        // including the listener calls at the end.
        if (result != null && result.getResponseCode() == 0) {
            ArrayList validPurchases = billingManager.filterValidPurchases(purchases);
            // While a sync is running or requested, only the listener part after this block runs.
            boolean isSyncRunning = billingManager.syncInProgress || billingManager.syncRequested;

            if (!isSyncRunning) {
                // The FezLogin preference decides between sending purchases to the sync service
                // and recording the plan locally.
                boolean isFezLogin = AppUtils.getPrefBoolean(billingManager.activity, "FezLogin");
                if (isFezLogin) {
                    ArrayList inAppList = new ArrayList<>();
                    if (validPurchases != null) {
                        Iterator purchaseIterator = validPurchases.iterator();
                        while (purchaseIterator.hasNext()) {
                            // Each kept purchase is wrapped in a WsAssinaturaDTO. A null filter
                            // result gives an empty list, and that empty list is still sent.
                            inAppList.add(new WsAssinaturaDTO((Purchase) purchaseIterator.next()));
                        }
                    }

                    // The sync service is only started when it is not running already
                    boolean isServiceRunning = false;
                    try {
                        // Any failure while listing services leaves isServiceRunning false, so the
                        // service is started anyway.
                        Iterator serviceInfoIterator = ((ActivityManager) billingManager.activity.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE).iterator();
                        while (serviceInfoIterator.hasNext()) {
                            if (SyncAssinaturaService.class.getName().equals(((ActivityManager.RunningServiceInfo) serviceInfoIterator.next()).service.getClassName())) {
                                isServiceRunning = true;
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                        // Ignore error
                    }

                    if (!isServiceRunning) {
                        // The receiver is registered at most once and only while the app is in the
                        // foreground. The service is started even when no receiver gets
                        // registered.
                        if (!billingManager.receiverRegistered && AppApplication.inForeground) {
                            billingManager.broadcastReceiver = new SyncProgressReceiver(billingManager, 8);
                            ContextCompat.registerReceiver(
                                    billingManager.activity,
                                    billingManager.broadcastReceiver,
                                    new IntentFilter("br.com.ixdavel.ctncar.ws.services.SyncAssinaturaService") {{
                                        // The anonymous IntentFilter subclass adds the DEFAULT
                                        // category in its instance initializer, next to the action
                                        // passed to its constructor.
                                        addCategory("android.intent.category.DEFAULT");
                                    }},
                                    2
                            );
                            billingManager.receiverRegistered = true;
                        }

                        Intent syncIntent = new Intent(billingManager.activity, SyncAssinaturaService.class);
                        syncIntent.putParcelableArrayListExtra("LIST_IN_APP", inAppList);
                        billingManager.activity.startService(syncIntent);
                    }

                } else {
                    Activity activityRef = billingManager.activity;

                    // filterValidPurchases returns null only for a null purchases list. In that
                    // case the three local plan preferences are cleared.
                    if (validPurchases == null) {
                        AppUtils.putPrefBoolean(activityRef, "PlanoDrivvoLocal", false);
                        AppUtils.putPrefDate(activityRef, "PlanoDrivvoLocalDataCompra", null);
                        AppUtils.putPrefString(activityRef, "PlanoDrivvoLocalPlano", null);
                    } else {
                        // A plan overwrites the preferences only if its level is at least the
                        // highest level stored so far, so on a tie the later purchase wins. For
                        // example, levels 2 then 1 keep the first, and levels 2 then 2 keep the
                        // second.
                        int maxPurchaseLevel = 0;
                        Iterator purchaseIterator = validPurchases.iterator();

                        while (purchaseIterator.hasNext()) {
                            Purchase purchase = (Purchase) purchaseIterator.next();
                            if (purchase.getPurchaseState() == 1) {
                                // Only the first product id of a purchase decides its level and
                                // plan key.
                                String sku = (String) purchase.getProducts().get(0);
                                int skuLevel = BaseAction.getPlanLevel(sku);

                                if (skuLevel < maxPurchaseLevel) continue;

                                date = new Date(purchase.getPurchaseTime());
                                AppUtils.putPrefBoolean(activityRef, "PlanoDrivvoLocal", true);
                                AppUtils.putPrefDate(activityRef, "PlanoDrivvoLocalDataCompra", date);
                                String local = null;

                                // The plan key comes from the first BaseAction group that contains
                                // the SKU. A SKU in none of the groups stores a null plan key but
                                // still sets the flag and the date.
                                if (Arrays.asList(BaseAction.individualPlans).contains(sku)) {
                                    local = "individual";
                                } else if (Arrays.asList(BaseAction.proPlans).contains(sku)) {
                                    local = "pro";
                                } else if (Arrays.asList(BaseAction.fleet10Plans).contains(sku)) {
                                    local = "frota_10";
                                } else if (Arrays.asList(BaseAction.fleet20Plans).contains(sku)) {
                                    local = "frota_20";
                                } else if (Arrays.asList(BaseAction.fleet25Plans).contains(sku)) {
                                    local = "frota_25";
                                } else if (Arrays.asList(BaseAction.fleet30Plans).contains(sku)) {
                                    local = "frota_30";
                                } else if (Arrays.asList(BaseAction.fleet50Plans).contains(sku)) {
                                    local = "frota_50";
                                } else if (Arrays.asList(BaseAction.fleet100Plans).contains(sku)) {
                                    local = "frota_100";
                                } else if (Arrays.asList(BaseAction.unlimitedPlans).contains(sku)) {
                                    local = "frota_ilimitado";
                                }

                                maxPurchaseLevel = skuLevel;
                                AppUtils.putPrefString(activityRef, "PlanoDrivvoLocalPlano", local);
                            }
                        }
                    }
                }
            }

            // Runs on every OK answer, whichever branch ran above, and passes the filtered list.
            billingManager.listener.onPurchasesUpdated(validPurchases);
            Iterator purchaseIterator = validPurchases.iterator();
            byte plusPriorityLevel = (byte) 0;
            UpgradeOffer bestPurchase = null;

            // Looks for the highest plan that an owned subscription can move to
            while (purchaseIterator.hasNext()) {
                Purchase purchase = (Purchase) purchaseIterator.next();
                if (purchase.getProducts().isEmpty()) {
                    continue;
                }
                String sku = (String) purchase.getProducts().get(0);
                String trialSku = null;

                String[] anualPlusPlans = {
                        "assinatura_anual_01",
                        "assinatura_anual_02",
                        "assinatura_anual_03",
                        "assinatura_anual_04"
                };

                String[] monthlyPlusPlans = {
                        "assinatura_mensal_01",
                        "assinatura_mensal_02"
                };

                final String ANUAL_PLUS_UPGRADE = "assinatura_anual_06";

                final String MENSAL_PLUS_UPGRADE = "assinatura_mensal_03";

                final String FROTA_10_ANUAL = "assinatura_frota_10_anual_01";
                final String FROTA_10_ANUAL_TRIAL = "assinatura_frota_10_anual_02";

                final String FROTA_10_MENSAL = "assinatura_frota_10_mensal_01";
                final String FROTA_10_MENSAL_TRIAL = "assinatura_frota_10_mensal_02";

                final String FROTA_50_ANUAL = "assinatura_frota_50_anual_01";
                final String FROTA_50_ANUAL_TRIAL = "assinatura_frota_50_anual_02";

                final String FROTA_50_MENSAL = "assinatura_frota_50_mensal_01";
                final String FROTA_50_MENSAL_TRIAL = "assinatura_frota_50_mensal_02";

                // Each known current plan maps to one upgrade id; for example, assinatura_anual_03
                // maps to assinatura_anual_06, and assinatura_frota_10_mensal_01 maps to
                // assinatura_frota_10_mensal_02. The two plus lists are matched exactly, and the
                // other ids are matched ignoring case. An unmapped SKU leaves trialSku null and is
                // ignored.
                if (Arrays.asList(anualPlusPlans).contains(sku)) {
                    trialSku = ANUAL_PLUS_UPGRADE;
                } else if (Arrays.asList(monthlyPlusPlans).contains(sku)) {
                    trialSku = MENSAL_PLUS_UPGRADE;
                } else if (sku.equalsIgnoreCase("assinatura_trimestral_02")) {
                    trialSku = "assinatura_trimestral_03";
                } else if (sku.equalsIgnoreCase(FROTA_10_ANUAL)) {
                    trialSku = FROTA_10_ANUAL_TRIAL;
                } else if (sku.equalsIgnoreCase(FROTA_10_MENSAL)) {
                    trialSku = FROTA_10_MENSAL_TRIAL;
                } else if (sku.equalsIgnoreCase(FROTA_50_ANUAL)) {
                    trialSku = FROTA_50_ANUAL_TRIAL;
                } else if (sku.equalsIgnoreCase(FROTA_50_MENSAL)) {
                    trialSku = FROTA_50_MENSAL_TRIAL;
                }

                if (!TextUtils.isEmpty(trialSku)) {
                    int skuLevel = BaseAction.getPlanLevel(trialSku);

                    // Only a strictly higher upgrade level replaces the current offer, so with
                    // equal levels the earlier purchase stays. A fresh UpgradeOffer is built each
                    // time it is replaced.
                    if (bestPurchase == null || bestPurchase.level < skuLevel) {
                        bestPurchase = new UpgradeOffer(10, plusPriorityLevel);
                        bestPurchase.level = skuLevel;
                        bestPurchase.productId = trialSku;
                        bestPurchase.purchase = purchase;
                    } else {
                        continue;
                    }
                }
            }

            // The listener hears about an offer only when at least one owned subscription has a
            // mapped upgrade.
            if (bestPurchase != null) {
                billingManager.listener.onItemSelected(bestPurchase);
            }

        }
    }
}
