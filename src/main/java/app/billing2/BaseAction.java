package app.billing2;

import android.util.Base64;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import app.offers.UpgradeOffer;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listener of a BillingManager, told about the billing connection, the loaded purchases and
 * product details, and the best upgrade for an owned plan. Every method does nothing by default.
 * Also holds the subscription product ids of each plan.
 */
public abstract class BaseAction {
    public static final String[] individualPlans = {
            "assinatura_individual_anual_01"
    };
    public static final String[] proPlans = {
            "assinatura_mensal_01", "assinatura_mensal_02", "assinatura_mensal_03",
            "assinatura_trimestral_02", "assinatura_trimestral_03",
            "assinatura_anual_01", "assinatura_anual_02", "assinatura_anual_03",
            "assinatura_anual_04", "assinatura_anual_05", "assinatura_anual_06"
    };
    public static final String[] fleet10Plans = {
            "assinatura_frota_10_mensal_01", "assinatura_frota_10_mensal_02",
            "assinatura_frota_10_anual_01", "assinatura_frota_10_anual_02"
    };
    public static final String[] fleet20Plans = {
            "assinatura_frota_20_mensal_02", "assinatura_frota_20_anual_02"
    };
    public static final String[] fleet25Plans = {
            "assinatura_frota_25_mensal_01", "assinatura_frota_25_anual_01"
    };
    public static final String[] fleet30Plans = {
            "assinatura_frota_30_mensal_02", "assinatura_frota_30_anual_02"
    };
    public static final String[] fleet50Plans = {
            "assinatura_frota_50_mensal_01", "assinatura_frota_50_mensal_02",
            "assinatura_frota_50_anual_01", "assinatura_frota_50_anual_02"
    };
    public static final String[] fleet100Plans = {
            "assinatura_frota_100_mensal_02", "assinatura_frota_100_anual_02"
    };
    public static final String[] unlimitedPlans = {
            "assinatura_frota_ilimitado_mensal_01", "assinatura_frota_ilimitado_anual_01"
    };

    /** Every subscription product id, the plans in ascending level order (30 ids). */
    public static final String[] productIds = concat(individualPlans, proPlans, fleet10Plans, fleet20Plans,
            fleet25Plans, fleet30Plans, fleet50Plans, fleet100Plans, unlimitedPlans);

    private static String[] concat(String[]... lists) {
        ArrayList<String> all = new ArrayList<>();
        for (String[] list : lists) all.addAll(Arrays.asList(list));
        return all.toArray(new String[0]);
    }

    /**
     * Rank of the plan a product belongs to: 1 for individual, 2 for pro, then 3 to 9 for the
     * fleet plans from 10 vehicles up to unlimited; 0 for an unknown product.
     */
    public static int getPlanLevel(String sku) {
        String[][] levels = {individualPlans, proPlans, fleet10Plans, fleet20Plans, fleet25Plans,
                fleet30Plans, fleet50Plans, fleet100Plans, unlimitedPlans};
        for (int i = 0; i < levels.length; i++) {
            if (Arrays.asList(levels[i]).contains(sku)) return i + 1;
        }
        return 0;
    }

    /** The RSA public key encoded in Base64 (X.509), as given by the store. */
    public static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The billing connection is set up and subscriptions are supported. */
    public void onStart() {
    }

    /** The billing connection is set up but subscriptions are not supported. */
    public void onFailure() {
    }

    /** Billing is unavailable on this device. */
    public void onUnavailable() {
    }

    /** The valid purchases were loaded. */
    public void onPurchasesUpdated(ArrayList<Purchase> purchases) {
    }

    /** The details of the subscription products were loaded. */
    public void onProductDetails(List<ProductDetails> productDetails) {
    }

    /** An owned plan can be upgraded; the offer with the highest level is given. */
    public void onItemSelected(UpgradeOffer item) {
    }

    /** The subscription sync service finished. */
    public void onComplete() {
    }

    public void onClose() {
    }
}
