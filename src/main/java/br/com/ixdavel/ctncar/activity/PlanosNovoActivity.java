/*
 * Runs the subscription plan picker: it keeps a map from store product ids to PlanInfo entries
 * (name, price, period, currency), fills it with default prices, and overwrites those prices when
 * the billing layer delivers ProductDetails through the PlanListener callbacks. The selection
 * lives in a few fields (selectedPlan, annualSelected, companyMode, corporateUse), and renderPlans
 * redraws the views from them. Every change follows one pattern: set the fields with updatingUi
 * raised, lower it, then call updateUi. refreshData picks the starting state, on first run from
 * the stored plan preferences and an optional blocking reason passed by openForReason, and after
 * recreation from what onSaveInstanceState saved. The view fields are filled only in setupUi,
 * which must run before refreshData or renderPlans dereference them.
 */
package br.com.ixdavel.ctncar.activity;

import com.android.billingclient.api.ProductDetails.PricingPhases;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.offers.UpgradeOffer;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import plans.PlanCodes;
import plans.PeriodChangeListener;
import plans.ClickListenerFactory;
import plans.ModeCheckListener;
import plans.PlanInfo;

import parsing.StringParser;

import app.billing2.BillingTask;
import app.billing2.BillingManager;
import subscription.PlanStatus;

import app.dialogs.SubscriptionDialogFragment;

import common.StorageFormat;
import app.util3.AppUtils;

import callbacks.PlanListener;

import app.ui.widget.UiUtils;

public class PlanosNovoActivity extends BaseActivity implements PlanListener {

    /**
     * Set to 0 in the static block below; 0 is the value that refreshData, setupPersonalMode and
     * showBlockReason treat as having no blocking reason.
     */
    public static final int NO_BLOCK_REASON;

    /**
     * Plan code that restoreState falls back to when a saved name cannot be parsed; 2 is also the
     * code detectCurrentPlan returns for a stored individual plan.
     */
    private static final int DEFAULT_PLAN = 2;

    static {
        NO_BLOCK_REASON = 0;
    }

    /**
     * Starts the screen with no motivo_bloqueio extra, so the first refreshData parses no reason
     * and showBlockReason hides the reason card.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, PlanosNovoActivity.class);
        activity.startActivityForResult(intent, 99);
    }

    /**
     * Maps the numeric reason 1 to 11 to a name in the motivo_bloqueio extra; on first run
     * refreshData turns that name back into a number with StringParser.parse and passes it to
     * setupPersonalMode or showCorporateBlocked. Any other value reaches throw null, which throws
     * a NullPointerException before the intent is sent.
     */
    public static void openForReason(Activity activity, int motivoBloqueio) {
        Intent intent = new Intent(activity, PlanosNovoActivity.class);
        String motivoNome;
        switch (motivoBloqueio) {
            case 1:
                motivoNome = "FUNCIONALIDADE_EXCLUSIVA";
                break;
            case 2:
                motivoNome = "RECEITA";
                break;
            case 3:
                motivoNome = "EXPORTAR_DADOS";
                break;
            case 4:
                motivoNome = "ANEXAR_ARQUIVOS";
                break;
            case 5:
                motivoNome = "LIMITE_VEICULOS";
                break;
            case 6:
                motivoNome = "LIMITE_VEICULOS_PRO";
                break;
            case 7:
                motivoNome = "LIMITE_USUARIOS";
                break;
            case 8:
                motivoNome = "LIMITE_VEICULOS_FROTA";
                break;
            case 9:
                motivoNome = "LIMITE_USUARIOS_FROTA";
                break;
            case 10:
                motivoNome = "CHECKLIST_FROTA";
                break;
            case 11:
                motivoNome = "FORMULARIO_FROTA";
                break;
            default:
                throw null;
        }
        intent.putExtra("motivo_bloqueio", motivoNome);
        activity.startActivityForResult(intent, 99);
    }

    public Button subscribeButton;
    public TextView restoreText;
    public TextView trustText;

    /**
     * Upgrade offer handed in through setPurchaseInfo; isAnnualSixPlan reads it to choose between
     * the two annual PRO product ids and to switch the subscribe button to the migration text.
     */
    public UpgradeOffer purchaseInfo;
    /**
     * Created once in refreshData and needed by onRefreshRequested; onPause unregisters its
     * receiver and onDestroy ends its client connection.
     */
    public BillingManager billingController;

    /**
     * Set in init and, when a plan exists, again in reloadPlanState; when true, renderPlans forces
     * the company layout and setupUi attaches no card, toggle or fleet-link listeners.
     */
    public boolean corporateUse = false;
    /**
     * Chooses the fleet layout over the personal one in renderPlans; setupPersonalMode derives it
     * from selectedPlan and setCompanyMode sets it from the toggle.
     */
    public boolean companyMode = false;
    /**
     * Period used for prices and for the product key: getAnnualPlanKey when true,
     * getMonthlyPlanKey when false. renderPlans may flip it when the chosen period has no price.
     */
    public boolean annualSelected = true;
    /**
     * True only while this class checks radios or toggles itself; each method that raises it
     * lowers it again before calling updateUi.
     */
    public boolean updatingUi = false;

    /**
     * Plan code as returned by detectCurrentPlan: 1 for pro, 2 for individual, 3 to 7 for fleets
     * of 10, 20, 30, 50 and 100, and 8 for other fleet sizes. Key and feature switches pass it
     * through PlanCodes.ordinal, while period, emphasis and radio logic compare the raw code.
     */
    public int selectedPlan = DEFAULT_PLAN;

    private static final int PURCHASE_STATE_IDLE = 1;
    /**
     * The purchase callbacks below only end a purchase or show progress when this differs from
     * PURCHASE_STATE_IDLE; finishPurchase puts it back to idle.
     */
    public int purchaseState = PURCHASE_STATE_IDLE;

    /**
     * Keyed by lowercase product id. setupUi adds all entries; onPurchasesRetrieved only updates
     * existing ones, so ids the store returns that are missing here are ignored.
     */
    public final HashMap<String, PlanInfo> plansMap = new HashMap<>();

    /**
     * Raised by restoreState so that the next refreshData puts the saved selection back into the
     * views instead of recomputing it; refreshData clears it on first use.
     */
    public boolean needsRestore = false;
    /**
     * Once true, refreshData only redraws and keeps the user's current choices instead of
     * rerunning the first-time setup.
     */
    public boolean uiInitialized = false;
    public boolean reasonApplied = false;
    /**
     * Fallbacks used when restoreState finds no saved visibility; refreshData applies them only on
     * its restore path and only outside corporate use.
     */
    public int modeToggleVisibility = View.GONE;
    public int fleetLinkVisibility = View.VISIBLE;
    /**
     * Saved reason card state; the restore path reapplies it so a recreated screen shows the same
     * reason text without parsing the intent again.
     */
    public boolean blockCardVisible = false;
    public String blockText = null;
    /**
     * Remote config flag read in init. When true, the feature rows go into topItemsLayout, and the
     * fleet, PRO and individual lists leave out some of their later items.
     */
    public boolean topLayoutMode = false;
    /**
     * Makes renderPlans log the exposure event once per instance; it is not part of the saved
     * state, so a recreated activity logs the event again.
     */
    public boolean exposureLogged = false;

    public TextView currentPlanText;
    public TextView currentPlanExpiryText;
    public TextView viewFleetPlansText;
    public TextView blockContextText;
    public TextView economyText;
    public TextView proBadgeText;
    public TextView proTitleText;
    public TextView proPriceText;
    public TextView proBenefitsText;
    public TextView individualBadgeText;
    public TextView individualTitleText;
    public TextView individualPriceText;
    public TextView individualBenefitsText;

    public LinearLayout topItemsLayout;
    public LinearLayout bottomItemsLayout;
    public LinearLayout personalLayout;
    public LinearLayout companyLayout;
    public LinearLayout proPriceLayout;

    public RadioGroup periodGroup;
    public RadioGroup fleetGroup;

    public MaterialButtonToggleGroup modeToggle;

    public MaterialRadioButton annualRadio;
    public MaterialRadioButton monthlyRadio;
    public MaterialRadioButton fleet10Radio;
    public MaterialRadioButton fleet20Radio;
    public MaterialRadioButton fleet30Radio;
    public MaterialRadioButton fleet50Radio;
    public MaterialRadioButton fleet100Radio;
    public MaterialRadioButton fleetCustomRadio;

    public MaterialCardView proCard;
    public MaterialCardView individualCard;
    public MaterialCardView blockContextCard;
    public MaterialCardView currentPlanCard;

    /**
     * Builds the feature lines for a fleet of maxVehicles. renderPlans passes 0 for one plan
     * ordinal, and a count of 0 or less prints X in place of numbers. Storage grows linearly with
     * the count: 10 vehicles gives 1,073,741,820 bytes, which StorageFormat.formatBytes turns into
     * text.
     */
    public final ArrayList<String> buildFleetFeatures(int maxVehicles) {
        ArrayList<String> features = new ArrayList<>();

        features.add(getString(R.string.cadastro_checklist));
        // Computed before the check below, so with 0 vehicles it is 0 bytes, but the anexos line
        // then uses the X GB placeholder instead.
        long storageBytes = 107374182L * maxVehicles;
        String storage = StorageFormat.formatBytes(storageBytes);

        String max = maxVehicles > 0 ? String.valueOf(maxVehicles) : "X";

        features.add(String.format(getString(R.string.ate_x_veiculos_ativos), max));
        features.add(String.format(getString(R.string.ate_x_anexos), maxVehicles > 0 ? storage : "X GB"));
        features.add(String.format(getString(R.string.ate_x_motoristas), max));
        features.add(getString(R.string.atribuicao_motorista_veiculo));
        features.add(getString(R.string.suporte_tecnico_prioritario));

        // With topLayoutMode on, the list stops after the first six lines.
        if (!topLayoutMode) {
            features.add(getString(R.string.exportacao_de_dados_csv));
            features.add(getString(R.string.sem_anuncios));
        }

        return features;
    }

    /**
     * True only when purchaseInfo (the upgrade the store offers for an owned plan) is set and its
     * productId equals assinatura_anual_06. Any null along the
     * way gives false.
     */
    public final boolean isAnnualSixPlan() {
        if (purchaseInfo != null) {
            String sku = purchaseInfo.productId;
            if (sku != null) {
                return sku.equals("assinatura_anual_06");
            }
        }
        return false;
    }

    /**
     * Fills the layout, screen name and title resource fields inherited from BaseActivity, then
     * reads the two flags that shape the first render and the listeners setupUi attaches.
     */
    @Override
    public final void init() {
        layoutId = R.layout.planos_novo_ativity;

        screenName = "Planos Premium";
        resultCode = R.string.planos_drivvo;

        corporateUse = app.tasks.TaskRequestQueue.isCorporateUse(activity);
        // FirebaseRemoteConfig.getBoolean returns false when the key has no value, so the feature
        // list defaults to the bottom container.
        topLayoutMode = FirebaseRemoteConfig.getInstance().getBoolean("planos_exibir_itens_top");
    }

    /**
     * Seeds plansMap with default prices, looks up every view, sets the fixed labels and attaches
     * the listeners. The defaults stay in use until onPurchasesRetrieved replaces each price with
     * the store's price.
     */
    @Override
    public final void setupUi() {
        // Every key is lowercase because onPurchasesRetrieved lowercases product ids before
        // looking them up here.
        plansMap.put("assinatura_individual_anual_01",
                new PlanInfo(activity.getString(R.string.individual), 24.90, true));

        // The two annual PRO ids share one display name; isAnnualSixPlan decides which of them is
        // priced, compared for savings and offered on the button.
        plansMap.put("assinatura_anual_05", new PlanInfo(activity.getString(R.string.pro).toUpperCase(), 49.90, true));
        plansMap.put("assinatura_anual_06", new PlanInfo(activity.getString(R.string.pro).toUpperCase(), 24.90, true));
        plansMap.put("assinatura_mensal_03", new PlanInfo(activity.getString(R.string.pro).toUpperCase(), 4.90, false));

        plansMap.put("assinatura_frota_10_anual_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "10"), 419.90, true));
        plansMap.put("assinatura_frota_10_mensal_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "10"), 39.90, false));
        plansMap.put("assinatura_frota_20_anual_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "20"), 839.90, true));
        plansMap.put("assinatura_frota_20_mensal_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "20"), 79.90, false));

        plansMap.put("assinatura_frota_30_anual_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "30"), 1259.90, true));
        plansMap.put("assinatura_frota_30_mensal_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "30"), 119.90, false));

        // A default price of 0 makes hasPriceFor(true) false and makes formatPriceWithName print
        // the somente_mensal text, so the annual radio is disabled for this fleet size until the
        // store sends a positive price.
        plansMap.put("assinatura_frota_50_anual_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "50"), 0d, true));
        plansMap.put("assinatura_frota_50_mensal_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "50"), 199.90, false));

        plansMap.put("assinatura_frota_100_anual_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "100"), 0d, true));
        plansMap.put("assinatura_frota_100_mensal_02",
                new PlanInfo(String.format(getString(R.string.plano_frota), "100"), 399.90, false));

        topItemsLayout = findViewById(R.id.ll_itens_top);
        bottomItemsLayout = findViewById(R.id.ll_itens_bottom);

        blockContextCard = findViewById(R.id.cardContextoBloqueio);
        blockContextText = findViewById(R.id.txtContextoBloqueio);
        currentPlanCard = findViewById(R.id.cardPlanoAtual);
        currentPlanText = findViewById(R.id.txtPlanoAtual);
        currentPlanExpiryText = findViewById(R.id.txtPlanoAtualExpiracao);
        modeToggle = findViewById(R.id.tgModo);
        personalLayout = findViewById(R.id.ll_pessoal);
        companyLayout = findViewById(R.id.ll_empresa);

        periodGroup = findViewById(R.id.rgPeriodo);
        annualRadio = findViewById(R.id.rbAnual);
        monthlyRadio = findViewById(R.id.rbMensal);

        economyText = findViewById(R.id.txtEconomia);
        proCard = findViewById(R.id.cardPro);
        proBadgeText = findViewById(R.id.txtBadgePro);
        proTitleText = findViewById(R.id.txtPro);
        proPriceLayout = findViewById(R.id.llPrecoPro);
        proPriceText = findViewById(R.id.txtPrecoPro);
        proBenefitsText = findViewById(R.id.tv_beneficios_pro);
        individualBadgeText = findViewById(R.id.txtBadgeIndividual);
        individualCard = findViewById(R.id.cardIndividual);
        individualTitleText = findViewById(R.id.txtIndividual);
        individualPriceText = findViewById(R.id.txtPrecoIndividual);
        individualBenefitsText = findViewById(R.id.tv_beneficios_individual);

        fleetGroup = findViewById(R.id.rgFrota);
        fleet10Radio = findViewById(R.id.rbFrota10);
        fleet20Radio = findViewById(R.id.rbFrota20);
        fleet30Radio = findViewById(R.id.rbFrota30);
        fleet50Radio = findViewById(R.id.rbFrota50);
        fleet100Radio = findViewById(R.id.rbFrota100);
        fleetCustomRadio = findViewById(R.id.rbFrotaPersonalizado);

        subscribeButton = findViewById(R.id.btnAssinar);
        trustText = findViewById(R.id.txtConfianca);
        restoreText = findViewById(R.id.txtRestaurar);
        viewFleetPlansText = findViewById(R.id.tv_ver_plano_frota);

        // Applies window insets to the bottom layout that holds the button, so the system bars do
        // not cover it.
        UiUtils.applyWindowInsets(activity, findViewById(R.id.layoutBottom), 0, 0, 0);

        annualRadio.setText(activity.getString(R.string.anual) + " (" + activity.getString(R.string.melhor_escolha) + ")");
        individualBadgeText.setText("🔥 " + activity.getString(R.string.mais_popular).toUpperCase());
        proBadgeText.setText("⭐ " + activity.getString(R.string.mais_completo).toUpperCase());

        // The card benefit lines carry fixed numbers and are set once here; they are separate from
        // the feature rows that renderPlans rebuilds on every call.
        String beneficiosProPt = "10 " + activity.getString(R.string.veiculos).toLowerCase() + " • "
                + "2 " + activity.getString(R.string.motoristas).toLowerCase() + " • " + "250MB "
                + activity.getString(R.string.anexos).toLowerCase();
        proBenefitsText.setText(beneficiosProPt);

        String beneficiosIndividualPt = "5 " + activity.getString(R.string.veiculos).toLowerCase() + " • " + "100MB "
                + activity.getString(R.string.anexos).toLowerCase();

        individualBenefitsText.setText(beneficiosIndividualPt);

        trustText.setText(activity.getString(R.string.cobranca_via_google_play) + " • "
                + activity.getString(R.string.cancele_qualquer_momento));

        // The period and fleet radio groups share PeriodChangeListener, told apart by the integer
        // argument; the button, restore link and cards share ClickListenerFactory in the same way.
        periodGroup.setOnCheckedChangeListener(new PeriodChangeListener(this, 0));
        fleetGroup.setOnCheckedChangeListener(new PeriodChangeListener(this, 1));
        subscribeButton.setOnClickListener(new ClickListenerFactory(this, 0));
        restoreText.setOnClickListener(new ClickListenerFactory(this, 1));

        // In corporate use, the cards, the mode toggle and the fleet link get no listeners;
        // selectPlanFromCard also returns early in that mode.
        if (!corporateUse) {
            proCard.setOnClickListener(new ClickListenerFactory(this, 2));
            individualCard.setOnClickListener(new ClickListenerFactory(this, 3));
            modeToggle.addOnButtonCheckedListener(new ModeCheckListener(this));
            viewFleetPlansText.setOnClickListener(new ClickListenerFactory(this, 4));
        }

        new SubscriptionDialogFragment().setup(activity);
    }

    /**
     * Saves what the restore path of refreshData needs. Toggle and link visibility are read from
     * the views, so changes made by listeners after setup are kept. A selectedPlan of 0 is saved
     * as INDIVIDUAL instead of being passed to PlanCodes.nameOf.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("st_modo_empresa", companyMode);
        outState.putBoolean("st_anual", annualSelected);
        outState.putString("st_selecionado",
                selectedPlan != 0 ? PlanCodes.nameOf(selectedPlan) : "INDIVIDUAL");
        outState.putBoolean("st_ja_init_ui", uiInitialized);
        outState.putBoolean("st_motivo_aplicado", reasonApplied);
        // The view fields are null until setupUi has run, so each read of a view is guarded and
        // the reason card falls back to hidden with no text.
        if (modeToggle != null) {
            outState.putInt("st_tg_modo_visible", modeToggle.getVisibility());
        }
        if (viewFleetPlansText != null) {
            outState.putInt("st_ver_frota_visible", viewFleetPlansText.getVisibility());
        }
        if (blockContextCard != null) {
            outState.putBoolean("st_card_bloqueio_visible", blockContextCard.getVisibility() == View.VISIBLE);
        } else {
            outState.putBoolean("st_card_bloqueio_visible", false);
        }
        if (blockContextText != null) {
            outState.putString("st_texto_bloqueio",
                    blockContextText.getText() != null ? blockContextText.getText().toString() : null);
        } else {
            outState.putString("st_texto_bloqueio", null);
        }
        outState.putString("st_motivo_intent",
                getIntent() != null ? getIntent().getStringExtra("motivo_bloqueio") : null);
    }

    /**
     * Only copies saved values into fields; views are updated later, when refreshData sees
     * needsRestore. Missing keys keep the current field values, except for the flags below, which
     * use fixed defaults.
     */
    @Override
    public final void restoreState(Bundle action) {
        super.restoreState(action);
        if (action == null) {
            return;
        }
        needsRestore = true;
        companyMode = action.getBoolean("st_modo_empresa", companyMode);
        annualSelected = action.getBoolean("st_anual", annualSelected);
        // A name that PlanCodes.valueOf rejects falls back to DEFAULT_PLAN instead of failing the
        // restore.
        if (action.containsKey("st_selecionado")) {
            String codigo = action.getString("st_selecionado", PlanCodes.nameOf(selectedPlan));
            try {
                selectedPlan = PlanCodes.valueOf(codigo);
            } catch (Exception e) {
                selectedPlan = DEFAULT_PLAN;
            }
        }
        // Defaults to true, so a bundle without this key still skips the first-time setup and does
        // not parse the reason again.
        uiInitialized = action.getBoolean("st_ja_init_ui", true);
        reasonApplied = action.getBoolean("st_motivo_aplicado", false);
        modeToggleVisibility = action.getInt("st_tg_modo_visible", modeToggleVisibility);
        fleetLinkVisibility = action.getInt("st_ver_frota_visible", fleetLinkVisibility);
        blockCardVisible = action.getBoolean("st_card_bloqueio_visible", false);
        blockText = action.getString("st_texto_bloqueio", null);
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it renders at once on the main
     * thread, or posts renderPlans to it from any other thread, because renderPlans touches views.
     */
    public final void updateUi() {
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderPlans();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderPlans();
            }
        });
    }

    /**
     * Has three paths: after recreation it reapplies the saved state; after the first setup it
     * only redraws; on first run it parses the intent reason, detects the current plan and runs
     * the corporate or personal setup. Each path ends in updateUi.
     */
    @Override
    public final void refreshData() {
        // Created only when missing, so repeated refreshes reuse one BillingManager and the
        // listener wrapped around this activity.
        if (billingController == null) {
            billingController = new BillingManager(this, new PlanListener.Events(this));
        }
        // Restore path: the saved selection is pushed into the radios, layouts and toggle with
        // updatingUi raised, so these programmatic checks can be told apart from user input.
        if (needsRestore) {
            needsRestore = false;
            updatingUi = true;
            annualRadio.setChecked(annualSelected);
            monthlyRadio.setChecked(!annualSelected);
            // Corporate use overrides the saved mode and hides the toggle and link, whatever
            // visibilities were saved.
            if (corporateUse) {
                companyMode = true;
            }
            companyLayout.setVisibility(companyMode ? View.VISIBLE : View.GONE);
            personalLayout.setVisibility(companyMode ? View.GONE : View.VISIBLE);
            if (corporateUse) {
                personalLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
            }
            if (corporateUse) {
                modeToggle.setVisibility(View.GONE);
                viewFleetPlansText.setVisibility(View.GONE);
            } else {
                modeToggle.setVisibility(modeToggleVisibility);
                viewFleetPlansText.setVisibility(fleetLinkVisibility);
                modeToggle.check(companyMode ? R.id.btnModoEmpresa : R.id.btnModoPessoal);
            }
            // Only the ordinals listed check a radio here; any other ordinal keeps the radio
            // states set just above.
            int codigoSelecionado = selectedPlan;
            switch (PlanCodes.ordinal(codigoSelecionado)) {
                case 1:
                    annualSelected = true;
                    annualRadio.setChecked(true);
                    break;
                case 2:
                    fleet10Radio.setChecked(true);
                    break;
                case 3:
                    fleet20Radio.setChecked(true);
                    break;
                case 4:
                    fleet30Radio.setChecked(true);
                    break;
                case 5:
                    fleet50Radio.setChecked(true);
                    break;
                case 6:
                    fleet100Radio.setChecked(true);
                    break;
                case 7:
                    fleetCustomRadio.setChecked(true);
                    break;
            }
            // The saved reason text is applied only when it is non-empty, so a card saved as
            // visible with no text keeps whatever text the view already had.
            if (blockContextCard != null) {
                blockContextCard.setVisibility(blockCardVisible ? View.VISIBLE : View.GONE);
            }
            if (blockContextText != null && !TextUtils.isEmpty(blockText)) {
                blockContextText.setText(blockText);
            }
            updatingUi = false;
            updateUi();
            return;
        }
        // Later refreshes only redraw, so the user's selection and period survive returning to the
        // screen.
        if (uiInitialized) {
            updateUi();
            return;
        }
        uiInitialized = true;
        String motivoIntent = null;
        if (getIntent() != null) {
            motivoIntent = getIntent().getStringExtra("motivo_bloqueio");
        }
        // A missing extra, or one StringParser.parse rejects, leaves 0, the no-reason value.
        int bloqueio = 0;
        if (!TextUtils.isEmpty(motivoIntent)) {
            try {
                bloqueio = StringParser.parse(motivoIntent);
            } catch (Exception e) {
            }
        }
        // The stored plan is the starting selection; setupPersonalMode may replace it with a plan
        // that matches the reason.
        selectedPlan = detectCurrentPlan();
        if (corporateUse) {
            showCorporateBlocked(bloqueio);
        } else {
            setupPersonalMode(bloqueio);
        }
        updateUi();
    }

    /**
     * Corporate setup: fleet mode only, with the toggle and fleet link hidden, the annual period
     * checked, the reason card shown or hidden, and the fleet radio for selectedPlan checked.
     */
    public final void showCorporateBlocked(int bloqueio) {
        updatingUi = true;
        companyMode = true;
        modeToggle.setVisibility(View.GONE);
        viewFleetPlansText.setVisibility(View.GONE);
        annualSelected = true;
        annualRadio.setChecked(true);
        showBlockReason(bloqueio);
        selectFleetRadio();
        updatingUi = false;
    }

    /**
     * Personal setup: a non-zero reason picks a plan by its PlanCodes.ordinal, 1 for ordinals 5
     * and 6, 3 for 7 to 10, and 2 otherwise, and that plan sets the mode. With reason 0 the
     * detected plan is kept.
     */
    public final void setupPersonalMode(int bloqueio) {
        updatingUi = true;
        if (bloqueio != 0) {
            int codigo = PlanCodes.ordinal(bloqueio);
            switch (codigo) {
                case 5:
                case 6:
                    selectedPlan = 1;
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    selectedPlan = 3;
                    break;
                default:
                    selectedPlan = 2;
                    break;
            }
        }
        // Only codes 1 and 2 are personal plans. For example, a stored frota_20 plan gives code 4,
        // so companyMode becomes true, the toggle shows the company button and selectFleetRadio
        // checks the 20-vehicle radio.
        companyMode = selectedPlan != 1 && selectedPlan != 2;
        if (companyMode) {
            modeToggle.setVisibility(View.VISIBLE);
            modeToggle.check(R.id.btnModoEmpresa);
            viewFleetPlansText.setVisibility(View.GONE);
            selectFleetRadio();
        } else {
            modeToggle.setVisibility(View.GONE);
            modeToggle.check(R.id.btnModoPessoal);
            viewFleetPlansText.setVisibility(View.VISIBLE);
        }
        // The annual period is checked after the mode has been chosen, so this setup starts on
        // annual whatever was checked before.
        annualSelected = true;
        annualRadio.setChecked(true);
        showBlockReason(bloqueio);
        updatingUi = false;
    }

    /**
     * Turns the reason number into its message through PlanCodes.ordinal. Reason 0, or an ordinal
     * with no case, leaves texto null, which hides the card and clears its text. Ordinals 4, 5 and
     * 7 share the vehicle-limit message, and 6 and 8 share the user-limit message.
     */
    public final void showBlockReason(int bloqueio) {
        String texto = null;
        if (bloqueio != 0) {
            int codigo = PlanCodes.ordinal(bloqueio);
            switch (codigo) {
                case 0:
                    texto = activity.getString(R.string.bloqueio_funcionalidade_exclusiva);
                    break;
                case 1:
                    texto = activity.getString(R.string.bloqueio_receita_novo_plano);
                    break;
                case 2:
                    texto = activity.getString(R.string.bloqueio_exportacao_novo_plano);
                    break;
                case 3:
                    texto = activity.getString(R.string.bloqueio_anexos_novo_plano);
                    break;
                case 4:
                case 5:
                case 7:
                    texto = activity.getString(R.string.bloqueio_limite_veiculos);
                    break;
                case 6:
                case 8:
                    texto = activity.getString(R.string.bloqueio_limite_usuarios);
                    break;
                case 9:
                    texto = activity.getString(R.string.bloqueio_checklist_novo_plano);
                    break;
                case 10:
                    texto = activity.getString(R.string.bloqueio_formulario_novo_plano);
                    break;
            }
        }
        boolean temTexto = !TextUtils.isEmpty(texto);
        if (temTexto) {
            blockContextCard.setVisibility(View.VISIBLE);
            blockContextText.setText(texto);
        } else {
            blockContextCard.setVisibility(View.GONE);
            blockContextText.setText(null);
        }
    }

    /**
     * Run after a purchase succeeds or is retried. It removes the reason extra so the reason is
     * not shown again, rereads corporate use when a plan exists, and reruns the setup with reason
     * 0 from the stored plan before redrawing.
     */
    public final void reloadPlanState() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.removeExtra("motivo_bloqueio");
        }
        if (PlanStatus.hasPlan(activity)) {
            corporateUse = AppUtils.getPrefBoolean(activity, "PlanoDrivvoServerUsoCorporativo");
        }
        selectedPlan = detectCurrentPlan();
        if (corporateUse) {
            showCorporateBlocked(0);
        } else {
            setupPersonalMode(0);
        }
        updateUi();
    }

    /**
     * Codes 3 to 8 each check their own radio; any other code, such as the personal codes 1 and 2,
     * falls back to the 10-vehicle radio.
     */
    public final void selectFleetRadio() {
        if (selectedPlan == 3) {
            fleet10Radio.setChecked(true);
        } else if (selectedPlan == 4) {
            fleet20Radio.setChecked(true);
        } else if (selectedPlan == 5) {
            fleet30Radio.setChecked(true);
        } else if (selectedPlan == 6) {
            fleet50Radio.setChecked(true);
        } else if (selectedPlan == 7) {
            fleet100Radio.setChecked(true);
        } else if (selectedPlan == 8) {
            fleetCustomRadio.setChecked(true);
        } else {
            fleet10Radio.setChecked(true);
        }
    }

    /**
     * Ends the billing connection only when the client reports it is ready, then drops the
     * reference before the base class finishes tearing down.
     */
    @Override
    public final void onDestroy() {
        if (billingController != null) {
            BillingClient client = billingController.billingClient;
            if (client.isReady()) {
                billingController.billingClient.endConnection();
                billingController.billingClient = null;
            }
        }
        super.onDestroy();
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered, so the flag is checked
     * first and cleared afterwards, which keeps a second pause from unregistering again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (billingController != null && billingController.receiverRegistered) {
            billingController.activity.unregisterReceiver(billingController.broadcastReceiver);
            billingController.receiverRegistered = false;
        }
    }

    /**
     * Matches the stored server plan name, ignoring case, to a plan code. frota_25 maps to 8, the
     * same code a generic frota plan gets when its size is not 10, 20, 30, 50 or 100.
     */
    public final int detectCurrentPlan() {
        android.content.SharedPreferences prefs = AppUtils.getPreferences(activity);
        String planoApi = prefs.getString("PlanoDrivvoServerPlano", null);
        if (planoApi != null) {
            if (planoApi.equalsIgnoreCase("pro")) {
                return 1;
            }
            if (planoApi.equalsIgnoreCase("individual")) {
                return 2;
            }
            if (planoApi.equalsIgnoreCase("frota_10")) {
                return 3;
            }
            if (planoApi.equalsIgnoreCase("frota_20")) {
                return 4;
            }
            if (planoApi.equalsIgnoreCase("frota_30")) {
                return 5;
            }
            if (planoApi.equalsIgnoreCase("frota_50")) {
                return 6;
            }
            if (planoApi.equalsIgnoreCase("frota_100")) {
                return 7;
            }
            if (planoApi.equalsIgnoreCase("frota_25")) {
                return 8;
            }
            // For a generic fleet, the size comes from the quantity preference, or from the
            // vehicles preference when quantity is 0. For example, quantity 0 with 50 vehicles
            // gives 6, and quantity 25 gives 8.
            if (planoApi.equalsIgnoreCase("frota")) {

                int qtd = AppUtils.getPrefInt(activity, "PlanoDrivvoServerQuantidade");
                if (qtd == 0) {
                    qtd = prefs.getInt("PlanoDrivvoServerVeiculos", 0);
                }
                if (qtd == 10) {
                    return 3;
                } else if (qtd == 20) {
                    return 4;
                } else if (qtd == 30) {
                    return 5;
                } else if (qtd == 50) {
                    return 6;
                } else if (qtd == 100) {
                    return 7;
                } else {
                    return 8;
                }
            }
        }
        // With no stored plan or an unknown name, corporate users start on code 3 (10 vehicles)
        // and everyone else on code 2.
        if (corporateUse) {
            return 3;
        }
        return 2;
    }

    /**
     * Returns the annual product id for the ordinal of selectedPlan, or null for an ordinal
     * without one. hasPriceFor reads null as no price, and the button text reads it as no plan
     * name.
     */
    public final String getAnnualPlanKey() {
        int codigo = PlanCodes.ordinal(selectedPlan);
        switch (codigo) {
            case 0:
                return isAnnualSixPlan() ? "assinatura_anual_06" : "assinatura_anual_05";
            case 1:
                return "assinatura_individual_anual_01";
            case 2:
                return "assinatura_frota_10_anual_02";
            case 3:
                return "assinatura_frota_20_anual_02";
            case 4:
                return "assinatura_frota_30_anual_02";
            case 5:
                return "assinatura_frota_50_anual_02";
            case 6:
                return "assinatura_frota_100_anual_02";
        }
        return null;
    }

    /**
     * Same as getAnnualPlanKey but with no case for ordinal 1, whose plan has only the annual id
     * assinatura_individual_anual_01, so hasPriceFor(false) is false for it.
     */
    public final String getMonthlyPlanKey() {
        int codigo = PlanCodes.ordinal(selectedPlan);
        switch (codigo) {
            case 0:
                return "assinatura_mensal_03";
            case 2:
                return "assinatura_frota_10_mensal_02";
            case 3:
                return "assinatura_frota_20_mensal_02";
            case 4:
                return "assinatura_frota_30_mensal_02";
            case 5:
                return "assinatura_frota_50_mensal_02";
            case 6:
                return "assinatura_frota_100_mensal_02";
        }
        return null;
    }

    /**
     * Redraws the whole screen from the selection fields and plansMap: layouts, period radios,
     * card emphasis, current plan card, savings text, feature rows, prices, button text and the
     * one-time exposure event. Texts and rows are rebuilt from scratch on each call, so it can be
     * repeated after any change.
     */
    public final void renderPlans() {
        if (corporateUse) {
            companyMode = true;
        }
        companyLayout.setVisibility(companyMode ? View.VISIBLE : View.GONE);
        personalLayout.setVisibility(companyMode ? View.GONE : View.VISIBLE);

        if (corporateUse) {
            personalLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);
        }

        // Code 8 gets both period radios disabled and annual checked. Code 2 keeps annual enabled
        // but disables monthly, matching getMonthlyPlanKey, which has no individual product.
        if (selectedPlan == 8) {
            updatingUi = true;

            annualRadio.setEnabled(false);
            monthlyRadio.setEnabled(false);

            annualSelected = true;
            annualRadio.setChecked(true);
            updatingUi = false;
        } else if (selectedPlan == 2) {
            updatingUi = true;
            annualRadio.setEnabled(true);
            monthlyRadio.setEnabled(false);
            annualSelected = true;
            annualRadio.setChecked(true);
            updatingUi = false;
        } else {
            // Every other code enables a period only when plansMap holds a positive price for it,
            // and moves the check to the other period when the chosen one has none. For example, a
            // plan whose annual key still has the default price 0, such as
            // assinatura_frota_50_anual_02, with a monthly price of 199.90, sets annualSelected to
            // false and checks monthly.
            boolean hasMonthly = hasPriceFor(false);
            boolean hasAnnual = hasPriceFor(true);
            updatingUi = true;
            monthlyRadio.setEnabled(hasMonthly);
            annualRadio.setEnabled(hasAnnual);
            if (annualSelected && (!hasAnnual) && hasMonthly) {
                annualSelected = false;
                monthlyRadio.setChecked(true);
            } else if ((!annualSelected) && (!hasMonthly) && hasAnnual) {
                annualSelected = true;
                annualRadio.setChecked(true);
            } else if (annualSelected && hasAnnual) {
                annualRadio.setChecked(true);
            } else if ((!annualSelected) && hasMonthly) {
                monthlyRadio.setChecked(true);
            }
            updatingUi = false;
        }

        // Personal mode only: the selected card, individual for code 2 and PRO otherwise, gets the
        // thicker dark stroke, higher elevation, full alpha and a larger bold price, while the
        // other card is toned down.
        if (!companyMode && !corporateUse) {
            int azulEscuro = ContextCompat.getColor(this, R.color.ab_default);
            int cinzaClaro = ContextCompat.getColor(this, R.color.cinza_claro);
            if (selectedPlan == 2) {
                individualCard.setCardElevation(10);
                individualCard.setAlpha(1f);
                individualCard.setStrokeColor(azulEscuro);
                individualCard.setStrokeWidth(dpToPx(2));
                individualTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                individualPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                individualPriceText.setTypeface(null, Typeface.BOLD);
                proCard.setCardElevation(3);
                proCard.setAlpha(0.94f);
                proCard.setStrokeColor(cinzaClaro);
                proCard.setStrokeWidth(dpToPx(1));
                proTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                proPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                proPriceText.setTypeface(null, Typeface.NORMAL);
            } else {
                individualCard.setCardElevation(3);
                individualCard.setAlpha(0.94f);
                individualCard.setStrokeColor(cinzaClaro);
                individualCard.setStrokeWidth(dpToPx(1));
                individualTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                individualPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                individualPriceText.setTypeface(null, Typeface.NORMAL);
                proCard.setCardElevation(10);
                proCard.setAlpha(1f);
                proCard.setStrokeColor(azulEscuro);
                proCard.setStrokeWidth(dpToPx(2));
                proTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                proPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                proPriceText.setTypeface(null, Typeface.BOLD);
            }
            int visibilidadePrecoPro = View.VISIBLE;
            proPriceLayout.setVisibility(visibilidadePrecoPro);
            // Users who already own PRO see only the PRO card, and its price only when the upgrade
            // offer is the assinatura_anual_06 product.
            if (PlanStatus.hasPlan(activity)) {
                android.content.SharedPreferences prefs = AppUtils.getPreferences(activity);
                String planoAtual = prefs.getString("PlanoDrivvoServerPlano", null);
                boolean isPro = planoAtual != null && planoAtual.equalsIgnoreCase("pro");
                if (isPro) {
                    individualCard.setVisibility(View.GONE);
                    if (!isAnnualSixPlan()) {
                        proPriceLayout.setVisibility(View.GONE);
                    }
                } else {
                    individualCard.setVisibility(View.VISIBLE);
                }
            } else {
                individualCard.setVisibility(View.VISIBLE);
            }
        }

        // The current plan card shows the stored plan name, followed by the monthly or annual
        // label when the stored recurrence matches one of them; recurrence values that match
        // neither add no label.
        if (PlanStatus.hasPlan(activity)) {
            currentPlanCard.setVisibility(View.VISIBLE);
            String prefixo = activity.getString(R.string.seu_plano_atual) + ": ";
            String nomePlano = PlanStatus.getPlanName(activity);
            android.content.SharedPreferences prefs = AppUtils.getPreferences(activity);
            String recorrencia = prefs.getString("PlanoDrivvoServerRecorrencia", null);
            String labelRecorrencia = null;
            if (recorrencia != null) {
                if (recorrencia.equalsIgnoreCase("mensal")) {
                    labelRecorrencia = activity.getString(R.string.mensal);
                } else if (recorrencia.equalsIgnoreCase("anual")) {
                    labelRecorrencia = activity.getString(R.string.anual);
                }
            }
            if (labelRecorrencia != null) {
                nomePlano = nomePlano + " (" + labelRecorrencia + ")";
            }
            String textoCompleto = prefixo + nomePlano;
            android.text.SpannableString spannable = new android.text.SpannableString(textoCompleto);
            // The bold span covers exactly the plan name, which starts right after the prefix:
            // with a prefix of 17 characters and a name of 3, characters 17 to 20 are bold.
            spannable.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), prefixo.length(),
                    prefixo.length() + nomePlano.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            currentPlanText.setText(spannable);

            String dataTexto = "";

            // Auto-renewing plans show the purchase date and other plans show the expiry date;
            // when that date is missing, dataTexto stays empty and the line is hidden.
            boolean renovacaoAutomatica = AppUtils.getPrefBoolean(activity, "PlanoDrivvoServerRenovacaoAutomatica");
            if (renovacaoAutomatica) {
                Date dataCompra = AppUtils.getPrefDate(activity, "PlanoDrivvoServerDataCompra");
                if (dataCompra != null) {
                    String data = AppUtils.formatDate(activity, dataCompra);
                    dataTexto = String.format(activity.getString(R.string.seu_plano_desde), data);
                }
            } else {
                Date dataExpiracao = AppUtils.getPrefDate(activity, "PlanoDrivvoServerDataExpiracao");
                if (dataExpiracao != null) {
                    String data = AppUtils.formatDate(activity, dataExpiracao);
                    dataTexto = String.format(activity.getString(R.string.expira_em), data);
                }
            }

            if (dataTexto.length() == 0) {
                currentPlanExpiryText.setVisibility(View.GONE);
            } else {
                currentPlanExpiryText.setVisibility(View.VISIBLE);
                currentPlanExpiryText.setText(dataTexto);
            }
        } else {
            currentPlanCard.setVisibility(View.GONE);
        }

        // Savings text only for code 1 on the annual period, comparing the annual PRO product
        // chosen by isAnnualSixPlan with the monthly PRO price; a missing entry or a non-positive
        // price hides it.
        if (selectedPlan == 1 && annualSelected) {
            economyText.setVisibility(View.VISIBLE);
            String annualSkuEcon = isAnnualSixPlan() ? "assinatura_anual_06" : "assinatura_anual_05";
            PlanInfo mPro = plansMap.get("assinatura_mensal_03");
            PlanInfo aPro = plansMap.get(annualSkuEcon);
            String textoEconomia = null;
            if (mPro != null && aPro != null) {
                double precoMensal = mPro.price;
                double precoAnual = aPro.price;
                if (precoMensal > 0 && precoAnual > 0) {
                    double custoAnualEquivalente = precoMensal * 12;
                    if (custoAnualEquivalente > 0) {
                        // Percentage saved compared with twelve monthly payments, rounded down.
                        // With the defaults, 4.90 a month is 58.80 a year; 49.90 annual gives 100
                        // - 84.86 = 15.13, shown as 15%, and 24.90 annual gives 57.65, shown as
                        // 57%.
                        double percentualEconomia = 100.0 - precoAnual * 100.0 / custoAnualEquivalente;
                        DecimalFormat formatador = new DecimalFormat("0");
                        formatador.setRoundingMode(RoundingMode.DOWN);
                        String economiaFormatada = formatador.format(percentualEconomia) + "%";
                        textoEconomia = String.format(activity.getString(R.string.economize_x_por_ano), economiaFormatada);
                    }
                }
            }
            if (!TextUtils.isEmpty(textoEconomia)) {
                economyText.setText(textoEconomia);
            } else {
                economyText.setVisibility(View.GONE);
            }
        } else {
            economyText.setVisibility(View.GONE);
        }

        ArrayList<String> itens = new ArrayList<>();

        // Feature rows by the ordinal of selectedPlan: fixed lists for ordinals 0 and 1, fleet
        // lists sized 10 to 100 for ordinals 2 to 6, the X placeholder list for 7, and the
        // 10-vehicle list for anything else.
        switch (PlanCodes.ordinal(selectedPlan)) {
            case 0:

                itens.add(String.format(getString(R.string.ate_x_veiculos_ativos), "10"));
                itens.add(String.format(getString(R.string.ate_x_anexos), "250 MB"));
                itens.add(getString(R.string.ate_dois_motoristas_voce_dependente));

                itens.add(getString(R.string.atribuicao_motorista_veiculo));
                itens.add(getString(R.string.sem_anuncios));
                itens.add(getString(R.string.suporte_tecnico_prioritario));

                if (!topLayoutMode) {
                    itens.add(getString(R.string.tema_dark));
                    itens.add(getString(R.string.exportacao_de_dados_csv));
                    itens.add(getString(R.string.receitas_ilimitadas));
                }
                break;

            case 1:
                itens.add(String.format(getString(R.string.ate_x_veiculos_ativos), "5"));
                itens.add(String.format(getString(R.string.ate_x_anexos), "100 MB"));
                itens.add(getString(R.string.sem_anuncios));
                itens.add(getString(R.string.exportacao_de_dados_csv));
                itens.add(getString(R.string.tema_dark));
                itens.add(getString(R.string.suporte_tecnico_prioritario));
                if (!topLayoutMode) {
                    itens.add(getString(R.string.receitas_ilimitadas));
                }
                break;

            case 2:
                itens = buildFleetFeatures(10);
                break;

            case 3:
                itens = buildFleetFeatures(20);
                break;

            case 4:
                itens = buildFleetFeatures(30);
                break;

            case 5:
                itens = buildFleetFeatures(50);
                break;

            case 6:
                itens = buildFleetFeatures(100);
                break;

            case 7:
                itens = buildFleetFeatures(0);
                break;

            default:
                itens = buildFleetFeatures(10);
                break;
        }

        // Only one of the two containers is visible, and it is emptied first, so repeated renders
        // do not stack duplicate rows.
        if (topLayoutMode) {
            bottomItemsLayout.setVisibility(View.GONE);
            topItemsLayout.setVisibility(View.VISIBLE);
            topItemsLayout.removeAllViews();
        } else {
            topItemsLayout.setVisibility(View.GONE);
            bottomItemsLayout.setVisibility(View.VISIBLE);
            bottomItemsLayout.removeAllViews();
        }

        for (String texto : itens) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params; addView below then attaches it exactly once.
            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.plano_novo_item,
                    topLayoutMode ? topItemsLayout : bottomItemsLayout, false);
            ((RobotoTextView) v.findViewById(R.id.tv_beneficio)).setText(texto);
            if (topLayoutMode) {
                topItemsLayout.addView(v);
            } else {
                bottomItemsLayout.addView(v);
            }
        }

        // The individual price is always read from its annual product, whichever period is
        // selected, since that plan has no monthly product.
        individualPriceText.setText(formatPriceOnly("assinatura_individual_anual_01"));

        // The PRO price and all five fleet radio labels follow the selected period; a label whose
        // key has no positive price shows the somente_mensal text in place of a price.
        if (annualSelected) {
            String skuPro = isAnnualSixPlan() ? "assinatura_anual_06" : "assinatura_anual_05";
            proPriceText.setText(formatPriceOnly(skuPro));
            fleet10Radio.setText(formatPriceWithName("assinatura_frota_10_anual_02"));
            fleet20Radio.setText(formatPriceWithName("assinatura_frota_20_anual_02"));
            fleet30Radio.setText(formatPriceWithName("assinatura_frota_30_anual_02"));
            fleet50Radio.setText(formatPriceWithName("assinatura_frota_50_anual_02"));
            fleet100Radio.setText(formatPriceWithName("assinatura_frota_100_anual_02"));
        } else {
            proPriceText.setText(formatPriceOnly("assinatura_mensal_03"));
            fleet10Radio.setText(formatPriceWithName("assinatura_frota_10_mensal_02"));
            fleet20Radio.setText(formatPriceWithName("assinatura_frota_20_mensal_02"));
            fleet30Radio.setText(formatPriceWithName("assinatura_frota_30_mensal_02"));
            fleet50Radio.setText(formatPriceWithName("assinatura_frota_50_mensal_02"));
            fleet100Radio.setText(formatPriceWithName("assinatura_frota_100_mensal_02"));
        }

        String labelCustom = activity.getString(R.string.frota_personalizada);
        // For code 8 the custom radio adds the formatted acesse message, with the portal text in
        // bold and underlined. If the formatted message lacks that text, indexOf returns -1 and no
        // span is set.
        if (selectedPlan == 8) {
            String msg = String.format(activity.getString(R.string.acesse), "portal.example");
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(labelCustom).append(" - ").append(msg);
            String fullText = spannable.toString();
            int startLink = fullText.indexOf("portal.example");
            if (startLink >= 0) {
                int endLink = startLink + "portal.example".length();
                spannable.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), startLink, endLink,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new android.text.style.UnderlineSpan(), startLink, endLink,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            fleetCustomRadio.setText(spannable);
        } else {
            fleetCustomRadio.setText(labelCustom);
        }

        boolean customSelected = (selectedPlan == 8);

        // The button reads migrar_novo_plano only when there is an upgrade offer for
        // assinatura_anual_06 and that is the selected key. Otherwise it is assinar plus the
        // plan's display name, or assinar alone when the key is null or not in plansMap.
        String textoBotao = activity.getString(R.string.assinar);
        String selectedKey;
        if (annualSelected) {
            selectedKey = getAnnualPlanKey();
        } else {
            selectedKey = getMonthlyPlanKey();
        }
        if (isAnnualSixPlan() && selectedKey != null && selectedKey.equals("assinatura_anual_06")) {
            textoBotao = activity.getString(R.string.migrar_novo_plano);
        } else {
            String planKey;
            if (annualSelected) {
                planKey = getAnnualPlanKey();
            } else {
                planKey = getMonthlyPlanKey();
            }
            String complemento = "";
            if (planKey != null) {
                PlanInfo plan = plansMap.get(planKey);
                if (plan != null) {
                    complemento = plan.name;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(textoBotao);
            if (!TextUtils.isEmpty(complemento)) {
                sb.append(" ").append(complemento);
            }
            textoBotao = sb.toString();
        }

        subscribeButton.setText(textoBotao);

        // Code 8 leaves the button disabled and at half alpha. finishPurchase enables it again
        // without checking the code, and the next render applies this rule once more.
        subscribeButton.setEnabled(!customSelected);
        subscribeButton.setAlpha(customSelected ? 0.5f : 1f);

        // The exposure event records the layout variant, corporate or personal mode and the stored
        // plan name; the flag limits it to the first render of this instance.
        if (!exposureLogged) {
            exposureLogged = true;
            Bundle bundle = new Bundle();
            bundle.putString("variant", topLayoutMode ? "top" : "bottom");
            bundle.putString("mode", corporateUse ? "corporate" : "personal");
            bundle.putString("plano_atual", AppUtils.getPreferences(activity).getString("PlanoDrivvoServerPlano", null));
            FirebaseAnalytics.getInstance(this).logEvent("planos_exibir_itens_exposure", bundle);
        }
    }

    /**
     * Returns the plan name with its formatted price, the name with the somente_mensal text when
     * the price is 0 or less, or an empty string when the key is not in plansMap.
     */
    public final String formatPriceWithName(String planKey) {
        PlanInfo plan = plansMap.get(planKey);
        if (plan != null) {
            double preco = plan.price;
            String nome = plan.name;
            if (preco > 0) {
                String precoFormatado = formatPrice(plan.currencyCode, preco, plan.annual);
                return nome + " - " + precoFormatado;
            }
            return nome + " - " + activity.getString(R.string.somente_mensal);
        }
        return "";
    }

    /**
     * Returns only the formatted price, or an empty string for a missing key or a price of 0 or
     * less, so the card shows no price instead of a zero.
     */
    public final String formatPriceOnly(String planKey) {
        PlanInfo plan = plansMap.get(planKey);
        if (plan != null && plan.price > 0) {
            double preco = plan.price;
            return formatPrice(plan.currencyCode, preco, plan.annual);
        }
        return "";
    }

    /**
     * Card tap handler; it does nothing in corporate use. Choosing code 2 also forces the annual
     * period, because the individual plan has no monthly product.
     */
    public final void selectPlanFromCard(int plan) {
        if (corporateUse) {
            return;
        }
        selectedPlan = plan;
        updatingUi = true;

        if (plan == 2) {
            annualSelected = true;
            annualRadio.setChecked(true);
        }
        updatingUi = false;
        updateUi();
    }

    /**
     * Toggle handler: company mode selects the 10-vehicle fleet, while personal mode selects PRO
     * when the stored plan is pro and individual otherwise. Both start on the annual period.
     */
    public final void setCompanyMode(boolean empresa) {
        companyMode = empresa;
        updatingUi = true;
        annualSelected = true;
        annualRadio.setChecked(true);
        if (empresa) {
            selectedPlan = 3;
            fleet10Radio.setChecked(true);
        } else {

            if (PlanStatus.hasPlan(activity)) {
                android.content.SharedPreferences prefs = AppUtils.getPreferences(activity);
                String planoAtual = prefs.getString("PlanoDrivvoServerPlano", null);
                if (planoAtual != null && planoAtual.equalsIgnoreCase("pro")) {
                    selectedPlan = 1;
                } else {

                    selectedPlan = 2;
                }
            } else {

                selectedPlan = 2;
            }
        }
        updatingUi = false;
        updateUi();
    }

    /**
     * Truncates toward zero: 2 dp at density 2.625 is 5.25 and returns 5.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * True only when the key for the requested period exists and its plansMap entry has a positive
     * price; renderPlans uses this to enable or disable the period radios.
     */
    public final boolean hasPriceFor(boolean annual) {
        String planKey;
        if (annual) {
            planKey = getAnnualPlanKey();
        } else {
            planKey = getMonthlyPlanKey();
        }
        if (planKey != null) {
            PlanInfo plan = plansMap.get(planKey);
            return plan != null && plan.price > 0;
        }
        return false;
    }

    /**
     * Back goes through navigateUp, so both exits set the same result before finishing.
     */
    @Override
    public final void onBackPressed() {
        navigateUp();
    }

    /**
     * Always returns result code 99 with the intent from BaseActivity.createResultIntent, whether
     * or not anything was bought.
     */
    @Override
    public final void navigateUp() {
        setResult(99, BaseActivity.createResultIntent());
        finish();
    }

    /**
     * Ends a purchase in progress: hides the progress, resets purchaseState to idle and enables
     * the button and restore link again.
     */
    public final void finishPurchase() {
        dismissProgress();
        purchaseState = PURCHASE_STATE_IDLE;
        subscribeButton.setEnabled(true);
        restoreText.setEnabled(true);
    }

    /**
     * The loaded list is not read here; the screen is simply redrawn from the current fields and
     * prices.
     */
    @Override
    public final void onPurchasesLoaded(ArrayList list) {
        updateUi();
    }

    /**
     * Shows the assinatura_nao_disponivel snackbar anchored to the subscribe button;
     * onBillingUnavailable shows the same message.
     */
    @Override
    public final void onBillingError() {
        AppUtils.showErrorSnackbarRes(activity, subscribeButton, R.string.assinatura_nao_disponivel);
    }

    @Override
    public final void onBillingUnavailable() {
        AppUtils.showErrorSnackbarRes(activity, subscribeButton, R.string.assinatura_nao_disponivel);
    }

    /**
     * Shows progress only while a purchase is in progress, so a pending state reported on its own
     * leaves the screen as it is.
     */
    @Override
    public final void onPurchasePending() {
        if (purchaseState != PURCHASE_STATE_IDLE) {
            showProgress();
        }
    }

    /**
     * Ends any purchase in progress without reloading the plan state, then redraws.
     */
    @Override
    public final void onRestoreState() {
        if (purchaseState != PURCHASE_STATE_IDLE) {
            finishPurchase();
        }
        updateUi();
    }

    /**
     * Like onRestoreState: a dropped connection ends any purchase in progress so the button is
     * usable again, then the screen is redrawn.
     */
    @Override
    public final void onBillingDisconnected() {
        if (purchaseState != PURCHASE_STATE_IDLE) {
            finishPurchase();
        }
        updateUi();
    }

    /**
     * Requires billingController, which refreshData creates. It runs BillingTask type 1 through
     * executeOrConnect and then queries purchases.
     */
    @Override
    public final void onRefreshRequested() {
        billingController.executeOrConnect(new BillingTask(billingController, 1));
        billingController.queryPurchases();
    }

    /**
     * With a purchase in progress, it ends the progress, resets the screen from the stored plan
     * and logs plans_purchase_success. The logged code is the one reloadPlanState chose, not
     * necessarily the one the user tapped. Without a purchase in progress it only redraws.
     */
    @Override
    public final void onPurchaseSuccess() {
        if (purchaseState != PURCHASE_STATE_IDLE) {
            finishPurchase();
            reloadPlanState();
            Bundle bundle = new Bundle();
            bundle.putString("variant", topLayoutMode ? "top" : "bottom");
            bundle.putString("selected", PlanCodes.nameOf(selectedPlan));
            bundle.putBoolean("annual", annualSelected);
            FirebaseAnalytics.getInstance(this).logEvent("plans_purchase_success", bundle);
        } else {
            updateUi();
        }
    }

    /**
     * Same handling as onPurchaseSuccess, but without the analytics event.
     */
    @Override
    public final void onBillingRetry() {
        if (purchaseState != PURCHASE_STATE_IDLE) {
            finishPurchase();
            reloadPlanState();
        } else {
            updateUi();
        }
    }

    /**
     * Reads the first pricing phase of the first offer of each product; products with no id, no
     * offers or no phases are skipped. Micros become a double, so 24,900,000 gives 24.9. One
     * updateUi follows the whole batch instead of one per product.
     */
    @Override
    public final void onPurchasesRetrieved(List<ProductDetails> productItems) {
        if (productItems == null) {
            return;
        }
        for (ProductDetails item : productItems) {
            if (item == null) {
                continue;
            }
            List<SubscriptionOfferDetails> offers = item.getSubscriptionOfferDetails();
            String productId = item.getProductId();
            if (TextUtils.isEmpty(productId) || offers == null || offers.isEmpty()) {
                continue;
            }
            SubscriptionOfferDetails produto = offers.get(0);
            PricingPhases detalhes = produto.getPricingPhases();
            if (detalhes == null) {
                continue;
            }
            List<PricingPhase> pricingPhases = detalhes.getPricingPhaseList();
            if (pricingPhases == null || pricingPhases.isEmpty()) {
                continue;
            }
            PricingPhase ciclo = produto.getPricingPhases().getPricingPhaseList().get(0);
            String currencyCode = ciclo.getPriceCurrencyCode();
            long microunits = ciclo.getPriceAmountMicros();
            double price = microunits / 1_000_000.0;
            // Lowercased so the id matches the lowercase keys that setupUi put in plansMap.
            String key = productId.toLowerCase();
            PlanInfo plan = plansMap.get(key);
            if (plan != null) {
                // This overwrites the default price and currency from setupUi, so store
                // prices win once they arrive.
                plan.currencyCode = currencyCode;
                plan.price = price;
            }
        }
        updateUi();
    }

    /**
     * Only stores the offer; the next renderPlans picks it up through isAnnualSixPlan.
     */
    @Override
    public final void setPurchaseInfo(UpgradeOffer purchase) {
        this.purchaseInfo = purchase;
    }

    /**
     * Formats the price with the default locale's currency pattern in the given currency, then
     * appends " / " and the lowercased year or month word. When that fails it falls back to plain
     * concatenation: a price of 24.9 with a null code gives "24.9 null / " followed by the period
     * word.
     */
    public final String formatPrice(String currencyCode, double price, boolean annual) {
        try {
            // Currency.getInstance throws on a null or unknown code. Prices still holding
            // setupUi defaults can reach here before any store data has set currencyCode.
            Currency currency = Currency.getInstance(currencyCode);
            NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.getDefault());
            formatter.setCurrency(currency);
            String period = activity.getString(annual ? R.string.ano : R.string.mes).toLowerCase();
            return formatter.format(price) + " / " + period;
        } catch (Exception e) {
            String period = activity.getString(annual ? R.string.ano : R.string.mes).toLowerCase();
            return price + " " + currencyCode + " / " + period;
        }
    }
}
