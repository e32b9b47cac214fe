/*
 * Handles the buttons of the plans screen by index. Index 0 refreshes purchase state through the
 * billing manager. Indices 2 to 18 each start the purchase of one fixed subscription id. Index 1
 * and every other index record an event and open a web page in whatever app handles it. The
 * index-to-id mapping follows no numeric pattern, so a caller's index must match these cases
 * exactly.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.activity.PlanosActivity;

public final class PlanosClickListener implements View.OnClickListener {

    public final PlanosActivity activity;
    public final int index;

    public PlanosClickListener(PlanosActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                // Sets the date stored under this key to null before asking the billing manager
                // for the current purchases.
                AppUtils.putPrefDate(activity.activity, "PlanoDrivvoServerDataSincronizacao", null);
                activity.billingManager.queryPurchases();
                break;
            case 1:
                // The event is tracked before the attempt to open the page, so it is recorded even
                // when nothing can open it.
                activity.trackEvent(activity.screenName, "Conta PRO Crypto", "Conhecer Click");
                try {
                    Context context = activity.activity;
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/crypto")));
                } catch (Exception e) {
                    // no app available to open the link
                }
                break;
            case 2:
                // The click only hands this id to startSkuPurchase; nothing else happens in this
                // listener for purchase cases.
                activity.billingManager.startSkuPurchase("assinatura_mensal_03");
                break;
            case 3:
                activity.billingManager.startSkuPurchase("assinatura_anual_05");
                break;
            case 4:
                activity.billingManager.startSkuPurchase("assinatura_frota_10_mensal_02");
                break;
            case 5:
                activity.billingManager.startSkuPurchase("assinatura_frota_10_anual_02");
                break;
            case 6:
                activity.billingManager.startSkuPurchase("assinatura_frota_20_mensal_02");
                break;
            case 7:
                activity.billingManager.startSkuPurchase("assinatura_frota_20_anual_02");
                break;
            case 8:
                activity.billingManager.startSkuPurchase("assinatura_frota_25_mensal_01");
                break;
            case 9:
                activity.billingManager.startSkuPurchase("assinatura_frota_25_anual_01");
                break;
            case 10:
                activity.billingManager.startSkuPurchase("assinatura_frota_30_mensal_02");
                break;
            case 11:
                // Index 11 breaks the grouping of the surrounding cases, so a new id needs a free
                // index rather than an insertion that shifts the others.
                activity.billingManager.startSkuPurchase("assinatura_individual_anual_01");
                break;
            case 12:
                activity.billingManager.startSkuPurchase("assinatura_frota_30_anual_02");
                break;
            case 13:
                activity.billingManager.startSkuPurchase("assinatura_frota_50_mensal_02");
                break;
            case 14:
                activity.billingManager.startSkuPurchase("assinatura_frota_50_anual_02");
                break;
            case 15:
                activity.billingManager.startSkuPurchase("assinatura_frota_100_mensal_02");
                break;
            case 16:
                activity.billingManager.startSkuPurchase("assinatura_frota_100_anual_02");
                break;
            case 17:
                activity.billingManager.startSkuPurchase("assinatura_frota_ilimitado_mensal_01");
                break;
            case 18:
                activity.billingManager.startSkuPurchase("assinatura_frota_ilimitado_anual_01");
                break;
            // Catches index 19 and above as well as negatives, and all of them open the same page.
            default:
                activity.trackEvent(activity.screenName, "Conta PRO PIX", "Conhecer Click");
                try {
                    Context context = activity.activity;
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/pix")));
                } catch (Exception e) {
                    // no app available to open the link
                }
                break;
        }
    }
}
