/*
 * Receives billing events for three screens, and kind says what target is: 0 is an
 * inactive-account screen, 1 the plans screen, 2 a subscription dialog fragment. Each callback
 * casts target according to kind, so a target of another type makes the cast throw, and callbacks
 * with no branch for the kind do nothing. onStart connects that screen's billing object and
 * queries purchases. Afterwards, kind 0 sends each purchase found to the server for validation.
 * Kind 1 fills in plan prices from product details and switches progress and error messages on the
 * plans screen.
 */
package app.listeners;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.ContaInativaActivity;
import br.com.ixdavel.ctncar.activity.PlanosActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsAssinaturaDTO;

import com.android.billingclient.api.Purchase;

import app.api.AssinaturaService;
import com.android.billingclient.api.ProductDetails;
import app.billing2.BaseAction;
import app.billing2.BillingTask;
import app.dialogs.SubscriptionDialogFragment;
import app.offers.UpgradeOffer;
import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsResultado;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class PlanosCallback extends BaseAction {

    /**
     * 0 means ContaInativaActivity, 1 PlanosActivity, 2 SubscriptionDialogFragment; onStart's
     * default branch treats 2 and any other value as the fragment.
     */
    public final int kind;
    public final Object target;

    public PlanosCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 1:
                PlanosActivity activity = (PlanosActivity) target;
                activity.dismissProgress();
                activity.runOnUiThread(new PlanosUpdateRunnable(activity, 0));
                break;
        }
    }


    @Override
    public void onPurchasesUpdated(ArrayList<Purchase> purchases) {
        switch (kind) {
            case 0:
                // A null or empty list sends nothing. Each purchase becomes its own
                // validatePirated request carrying the screen's email, answered by
                // ActivityCallbacks mode 11. If building one request fails, the error is logged
                // and the loop moves on to the next purchase.
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        WsAssinaturaDTO assinaturaDto = new WsAssinaturaDTO(purchase);
                        ContaInativaActivity activity = (ContaInativaActivity) target;
                        assinaturaDto.email = activity.email;

                        try {
                            Retrofit retrofit = NetworkUtils.getApiClient(activity.activity);
                            Call<WsResultado> call = retrofit.create(AssinaturaService.class).validatePirated(assinaturaDto);
                            call.enqueue(new ActivityCallbacks(activity, 11));
                        } catch (Exception e) {
                            AppUtils.logError(activity.activity, "E000029", e);
                        }
                    }
                }
                break;
            case 1:
                // On the plans screen a purchase update only refreshes the plan views; no server
                // call is made here.
                PlanosActivity activity = (PlanosActivity) target;
                activity.runOnUiThread(new PlanosUpdateRunnable(activity, 0));
                break;
        }
    }

    @Override
    public void onFailure() {
        // A failure shows the same not-available snackbar as onUnavailable, and only on the plans
        // screen.
        switch (kind) {
            case 1:
                PlanosActivity activity = (PlanosActivity) target;
                AppUtils.showErrorSnackbarRes(activity.activity, activity.rootLayout, R.string.assinatura_nao_disponivel);
                break;
        }
    }

    @Override
    public void onProductDetails(List<ProductDetails> productItems) {
        switch (kind) {
            case 1:
                PlanosActivity activity = (PlanosActivity) target;
                // Each product is matched to a plan view by ID, ignoring case, and IDs with no
                // match are skipped. A view can receive an annual price, a monthly price or both,
                // depending on which IDs arrive.
                for (ProductDetails productItem : productItems) {
                    String productId = productItem.getProductId();
                    List<ProductDetails.SubscriptionOfferDetails> offerItems = productItem.getSubscriptionOfferDetails();

                    // Only the first pricing phase of the first subscription offer is read. Every
                    // product must therefore have at least one offer with at least one phase, or
                    // the lookup throws.
                    String currencyCode = offerItems.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                    String formattedPrice = offerItems.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    // price is delivered in micros
                    double fullPrice = (double) offerItems.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000;

                    // fullPrice converts micros to whole units; for example, 12990000 micros gives
                    // 12.99. Each setter receives the currency code, the store's formatted text
                    // and this number.
                    if (productId.equalsIgnoreCase("assinatura_individual_anual_01")) {
                        activity.individualPlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_anual_05")) {
                        activity.proPlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_mensal_03")) {
                        activity.proPlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_10_anual_02")) {
                        activity.fleet10PlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_10_mensal_02")) {
                        activity.fleet10PlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_20_anual_02")) {
                        activity.fleet20PlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_20_mensal_02")) {
                        activity.fleet20PlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_25_anual_01")) {
                        activity.fleet25PlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_25_mensal_01")) {
                        activity.fleet25PlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_30_anual_02")) {
                        activity.fleet30PlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_30_mensal_02")) {
                        activity.fleet30PlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_50_anual_02")) {
                        activity.fleet50PlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_50_mensal_02")) {
                        activity.fleet50PlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_100_anual_02")) {
                        activity.fleet100PlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_100_mensal_02")) {
                        activity.fleet100PlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_ilimitado_anual_01")) {
                        activity.fleetUnlimitedPlanView.setPrecoAnual(currencyCode, formattedPrice, fullPrice);
                    } else if (productId.equalsIgnoreCase("assinatura_frota_ilimitado_mensal_01")) {
                        activity.fleetUnlimitedPlanView.setPrecoMensal(currencyCode, formattedPrice, fullPrice);
                    }
                }
                break;
        }
    }

    @Override
    public final void onStart() {
        switch (kind) {
            // Every kind makes the same two calls on its own screen's billing object. First it
            // calls executeOrConnect with a BillingTask in mode 1 bound to that same object, then
            // it calls queryPurchases.
            case 0:
                ((ContaInativaActivity) target).dialog.executeOrConnect(
                        new BillingTask(((ContaInativaActivity) target).dialog, 1));
                ((ContaInativaActivity) target).dialog.queryPurchases();
                break;
            case 1:
                ((PlanosActivity) target).billingManager.executeOrConnect(
                        new BillingTask(((PlanosActivity) target).billingManager, 1));
                ((PlanosActivity) target).billingManager.queryPurchases();
                break;
            // Kind 2 and any unknown kind land here and treat target as a
            // SubscriptionDialogFragment.
            default:
                ((SubscriptionDialogFragment) target).controller.executeOrConnect(
                        new BillingTask(((SubscriptionDialogFragment) target).controller, 1));
                ((SubscriptionDialogFragment) target).controller.queryPurchases();
                break;
        }
    }

    @Override
    public void onClose() {
        switch (kind) {
            case 1:
                PlanosActivity activity = (PlanosActivity) target;
                // When the billing flow closes, the plans screen shows progress, and onComplete
                // hides it again.
                activity.showProgress();
                break;
        }
    }

    @Override
    public void onUnavailable() {
        switch (kind) {
            case 1:
                PlanosActivity activity = (PlanosActivity) target;
                AppUtils.showErrorSnackbarRes(activity.activity, activity.rootLayout, R.string.assinatura_nao_disponivel);
                break;
        }
    }

    @Override
    public void onItemSelected(UpgradeOffer item) {
        switch (kind) {
            case 2:
                // Only kind 2 reacts. The chosen offer is stored on the fragment before the
                // fragment is shown through its activity's support fragment manager with a null
                // tag.
                SubscriptionDialogFragment dialogFragment = (SubscriptionDialogFragment) target;
                dialogFragment.selectedItem = item;
                dialogFragment.show(dialogFragment.activity.getSupportFragmentManager(), null);
                break;
        }
    }
}
