/*
 * Subscription plans screen. setupUi fills one PlanoView per plan (free, individual, pro and fleet
 * tiers of 10 to unlimited) with hardcoded prices and benefit lists. Visibility depends on
 * Firebase Remote Config flags and the "UsuarioUsoCorporativo" preference. Each purchase button
 * gets a PlanosClickListener with its own code. Purchase results reach purchaseListener through a
 * BillingManager created lazily in onResume. onPause unregisters the billing receiver, and
 * onDestroy ends the billing connection and cancels any pending PlanosUpdateRunnable. Closing or
 * pressing back always returns result 99.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import app.callbacks.PlanoCallbacks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.dialogs.SubscriptionDialogFragment;
import app.listeners.PlanosCallback;
import app.listeners.PlanosClickListener;
import app.listeners.PlanosUpdateRunnable;
import app.billing2.BillingManager;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.PlanoView;

import java.util.ArrayList;

public class PlanosActivity extends BaseActivity implements PlanoCallbacks {
    public static final int DEFAULT_CODE = 0;
    /**
     * Read in setupUi from the "UsuarioUsoCorporativo" preference. When true, it hides the
     * personal plans, forces showBasicPlan off and changes the fleet benefit lists built by
     * buildBeneficios.
     */
    public boolean isCorporateUser = false;
    public PlanoView freePlanView, individualPlanView, proPlanView,
            fleet10PlanView, fleet20PlanView, fleet25PlanView, fleet30PlanView,
            fleet50PlanView, fleet100PlanView, fleetUnlimitedPlanView;
    public LinearLayout rootLayout;
    public BillingManager billingManager;
    /**
     * These defaults are overwritten in setupUi with the Remote Config values "plano_texto" and
     * "plano_anual_cor", which are then passed to every card's atualizarBotoes.
     */
    public String planoTexto = "assinar";
    public String planoAnualCor = "azul";
    /**
     * These start from the Remote Config flags; showBasicPlan is then forced to false for
     * corporate users.
     */
    public boolean showBasicPlan = true;
    public boolean showPixPlan = false;
    public boolean showCryptoPlan = false;

    /**
     * Both are assigned only when onResume schedules a delayed update, which is why onDestroy
     * checks each one for null.
     */
    public Handler handler;
    public PlanosUpdateRunnable delayedTask;

    /**
     * Code 0 is the restore-purchase action.
     */
    public final PlanosClickListener restoreClickListener = new PlanosClickListener(this, 0);

    /**
     * Passed to BillingManager when it is created in onResume.
     */
    public final PlanosCallback purchaseListener = new PlanosCallback(this, 1);

    /**
     * Builds the benefit list for one fleet card; a motoristaCount of 0 means unlimited. Corporate
     * users get the optional free-plan line plus ad-free, CSV export and priority support, while
     * others get a single "everything in pro" line. Then every list continues with checklist,
     * vehicle and driver limits, assignment and attachment space.
     */
    public final ArrayList<String> buildBeneficios(int motoristaCount) {
        String espacoInfoAnexo;
        ArrayList<String> beneficios = new ArrayList<>();

        if (isCorporateUser) {
            if (showBasicPlan) {
                beneficios.add(getString(R.string.tudo_do_plano_free));
            }
            beneficios.add(getString(R.string.sem_anuncios));
            beneficios.add(getString(R.string.exportacao_de_dados_csv));
            beneficios.add(getString(R.string.suporte_prioritario_descricao));
        } else {
            beneficios.add(getString(R.string.tudo_do_plano_pro));
        }

        beneficios.add(getString(R.string.cadastro_checklist));

        // Picks the attachment quota. For example, 25 and 30 both give "3 GB", while 100 and 0
        // match no case and fall through to "10 GB".
        switch (motoristaCount) {
            case 10:
                espacoInfoAnexo = "1 GB";
                break;
            case 20:
                espacoInfoAnexo = "2 GB";
                break;
            case 25:
                espacoInfoAnexo = "3 GB";
                break;
            case 30:
                espacoInfoAnexo = "3 GB";
                break;
            case 50:
                espacoInfoAnexo = "5 GB";
                break;
            default:
                espacoInfoAnexo = "10 GB";
                break;
        }

        // Zero selects the "unlimited" strings; any other count is formatted into the vehicle and
        // driver limit strings.
        if (motoristaCount == 0) {
            beneficios.add(getString(R.string.veiculos_ilimitados));
            beneficios.add(getString(R.string.motoristas_ilimitados));
        } else {
            beneficios.add(String.format(getString(R.string.ate_x_veiculos_ativos), motoristaCount));
            beneficios.add(String.format(getString(R.string.ate_x_motoristas), motoristaCount));
        }

        beneficios.add(getString(R.string.atribuicao_motorista_veiculo));
        beneficios.add(String.format(getString(R.string.espaco_anexos), espacoInfoAnexo));

        return beneficios;
    }

    /**
     * Always sets result 99 with BaseActivity.createResultIntent before finishing, so the caller
     * receives the same result however the screen is left.
     */
    @Override
    public final void onClose() {
        setResult(99, BaseActivity.createResultIntent());
        finish();
    }

    @Override
    public final void init() {
        layoutId = R.layout.planos_ativity;
        screenName = "Planos Garagio";
        resultCode = R.string.planos_drivvo;
    }

    /**
     * Back is routed through onClose so that result 99 is set on this path too.
     */
    @Override
    public final void onBackPressed() {
        onClose();
    }

    @Override
    public final void onDestroy() {
        // The connection is ended only when the client reports ready. The client is then nulled so
        // this manager does not use it again.
        BillingClient billingClient = billingManager.billingClient;
        if (billingClient != null && billingClient.isReady()) {
            billingManager.billingClient.endConnection();
            billingManager.billingClient = null;
        }

        // Removing the pending runnable keeps it from running after the activity is destroyed.
        if (handler != null) {
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is cleared after unregistering because unregistering a receiver that is no
        // longer registered throws IllegalArgumentException.
        if (billingManager.receiverRegistered) {
            billingManager.activity.unregisterReceiver(billingManager.broadcastReceiver);
            billingManager.receiverRegistered = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The manager is created on the first resume and kept across later pauses and resumes.
        if (billingManager == null) {
            billingManager = new BillingManager(activity, purchaseListener);
        }

        // When the pro plan is not available, an update with code 11 runs 1500 ms later. Each such
        // resume replaces handler and delayedTask with new ones.
        if (!TaskRequestQueue.isProAvailable(activity)) {
            int duration = 1500;
            handler = new Handler();
            delayedTask = new PlanosUpdateRunnable(this, 11);
            handler.postDelayed(delayedTask, duration);
        }
    }

    /**
     * Left empty; all content is built once in setupUi.
     */
    @Override
    public final void refreshData() {

    }

    @Override
    public final void setupUi() {
        // Flags are read and the corporate override applied before any card is built, because the
        // cards below read showBasicPlan, planoTexto and planoAnualCor.
        isCorporateUser = AppUtils.getPrefBoolean(activity, "UsuarioUsoCorporativo");
        // These locals shadow the fields and are copied into them a few lines below.
        String planoTexto = FirebaseRemoteConfig.getInstance().getString("plano_texto");
        String planoAnualCor = FirebaseRemoteConfig.getInstance().getString("plano_anual_cor");
        this.showBasicPlan = FirebaseRemoteConfig.getInstance().getBoolean("plano_exibir_basico");
        this.showPixPlan = FirebaseRemoteConfig.getInstance().getBoolean("plano_exibir_pix");
        this.showCryptoPlan = FirebaseRemoteConfig.getInstance().getBoolean("plano_exibir_crypto");
        this.planoTexto = planoTexto;
        this.planoAnualCor = planoAnualCor;
        if (isCorporateUser) {
            showBasicPlan = false;
        }

        rootLayout = findViewById(R.id.ll_root);
        LinearLayout llPlanosPessoal;
        ArrayList<String> beneficios;

        freePlanView = findViewById(R.id.pv_free);
        freePlanView.setCallbacks(this);
        // The free plan's benefit list is fixed, allowing 2 active vehicles; the card is shown
        // only when showBasicPlan is true.
        beneficios = new ArrayList<String>();
        beneficios.add(String.format(getString(R.string.ate_x_veiculos_ativos), "2"));
        beneficios.add(getString(R.string.cadastros_ilimitados));
        beneficios.add(getString(R.string.lembretes_ilimitados));
        beneficios.add(getString(R.string.acesso_ilimitado));
        beneficios.add(getString(R.string.um_registro_receita_mes));
        beneficios.add(getString(R.string.relatorios_graficos_detalhados));
        freePlanView.setBeneficios(beneficios);
        if (showBasicPlan) {
            freePlanView.setVisibility(View.VISIBLE);
        } else {
            freePlanView.setVisibility(View.GONE);
        }

        individualPlanView = findViewById(R.id.pv_plano_individual);
        individualPlanView.setCallbacks(this);
        individualPlanView.atualizarBotoes(planoTexto, planoAnualCor);
        // The individual plan only gets an annual price and an annual click handler with code 11.
        individualPlanView.setPrecoAnual("USD", "$ 24,90", 24.9);
        beneficios = new ArrayList<String>();
        if (showBasicPlan) {
            beneficios.add(getString(R.string.tudo_do_plano_free));
        }
        beneficios.add(getString(R.string.sem_anuncios));
        beneficios.add(getString(R.string.tema_dark));
        beneficios.add(String.format(getString(R.string.ate_x_veiculos_ativos), "5"));
        beneficios.add(String.format(getString(R.string.espaco_anexos), "100 MB"));
        beneficios.add(getString(R.string.exportacao_de_dados_csv));
        beneficios.add(getString(R.string.receitas_ilimitadas));
        beneficios.add(getString(R.string.suporte_prioritario_descricao));
        individualPlanView.setBeneficios(beneficios);
        individualPlanView.setOnClickAnual(new PlanosClickListener(this, 11));

        proPlanView = findViewById(R.id.pv_plano_pro);
        proPlanView.setCallbacks(this);
        proPlanView.atualizarBotoes(planoTexto, planoAnualCor);
        // setPrecos takes the monthly display text and value, then the annual ones.
        proPlanView.setPrecos("$ 4,90", 4.9, "$ 49,90", 49.9);
        beneficios = new ArrayList<String>();
        // The "everything in free" line is listed only when the free plan itself is visible.
        if (showBasicPlan) {
            beneficios.add(getString(R.string.tudo_do_plano_free));
        }
        beneficios.add(getString(R.string.sem_anuncios));
        beneficios.add(getString(R.string.tema_dark));
        beneficios.add(String.format(getString(R.string.ate_x_veiculos_ativos), "10"));
        beneficios.add(getString(R.string.ate_dois_motoristas_voce_dependente));
        beneficios.add(getString(R.string.atribuicao_motorista_veiculo));
        beneficios.add(String.format(getString(R.string.espaco_anexos), "250 MB"));
        beneficios.add(getString(R.string.exportacao_de_dados_csv));
        beneficios.add(getString(R.string.receitas_ilimitadas));
        beneficios.add(getString(R.string.suporte_prioritario_descricao));
        proPlanView.setBeneficios(beneficios);
        proPlanView.setOnClickMensal(new PlanosClickListener(this, 2));
        proPlanView.setOnClickAnual(new PlanosClickListener(this, 3));

        llPlanosPessoal = findViewById(R.id.ll_planos_pessoal);
        // Corporate users see only the fleet plans.
        if (isCorporateUser) {
            llPlanosPessoal.setVisibility(View.GONE);
        } else {
            llPlanosPessoal.setVisibility(View.VISIBLE);
        }

        fleet10PlanView = findViewById(R.id.pv_frota_10);
        fleet10PlanView.setCallbacks(this);

        // The fleet size fills the name and both placeholders of the description.
        fleet10PlanView.setNome(String.format(getString(R.string.plano_frota), "10"));
        fleet10PlanView.setDescricao(String.format(activity.getString(R.string.plano_frota_descricao), "10", "10"));

        fleet10PlanView.atualizarBotoes(planoTexto, planoAnualCor);
        fleet10PlanView.setPrecos("$ 39,90", 39.9, "$ 419,90", 419.9);
        fleet10PlanView.setBeneficios(buildBeneficios(10));
        // Fleet click codes run monthly then annual: 10 uses 4/5, 20 uses 6/7, 25 uses 8/9, 30
        // uses 10/12 (11 is taken by the individual annual button), 50 uses 13/14, 100 uses 15/16
        // and unlimited uses 17/18.
        fleet10PlanView.setOnClickMensal(new PlanosClickListener(this, 4));
        fleet10PlanView.setOnClickAnual(new PlanosClickListener(this, 5));

        fleet20PlanView = findViewById(R.id.pv_frota_20);
        fleet20PlanView.setCallbacks(this);
        fleet20PlanView.setNome(String.format(getString(R.string.plano_frota), "20"));
        fleet20PlanView.setDescricao(String.format(activity.getString(R.string.plano_frota_descricao), "20", "20"));
        fleet20PlanView.atualizarBotoes(planoTexto, planoAnualCor);
        fleet20PlanView.setPrecos("$ 79,90", 79.9, "$ 839,90", 839.9);
        fleet20PlanView.setBeneficios(buildBeneficios(20));
        fleet20PlanView.setOnClickMensal(new PlanosClickListener(this, 6));
        fleet20PlanView.setOnClickAnual(new PlanosClickListener(this, 7));

        fleet25PlanView = findViewById(R.id.pv_frota_25);
        fleet25PlanView.setCallbacks(this);
        fleet25PlanView.setNome(String.format(getString(R.string.plano_frota), "25"));
        fleet25PlanView.setDescricao(String.format(activity.getString(R.string.plano_frota_descricao), "25", "25"));
        fleet25PlanView.atualizarBotoes(planoTexto, planoAnualCor);
        // Only a monthly price is set for this tier, and the card is hidden below whatever the
        // flags say.
        fleet25PlanView.setPrecoMensal("USD", "$ 70,00", 70.00);
        fleet25PlanView.setBeneficios(buildBeneficios(25));
        fleet25PlanView.setOnClickMensal(new PlanosClickListener(this, 8));
        fleet25PlanView.setOnClickAnual(new PlanosClickListener(this, 9));
        fleet25PlanView.setVisibility(View.GONE);

        fleet30PlanView = findViewById(R.id.pv_frota_30);
        fleet30PlanView.setCallbacks(this);
        fleet30PlanView.setNome(String.format(getString(R.string.plano_frota), "30"));
        fleet30PlanView.setDescricao(String.format(activity.getString(R.string.plano_frota_descricao), "30", "30"));
        fleet30PlanView.atualizarBotoes(planoTexto, planoAnualCor);
        fleet30PlanView.setPrecos("$ 119,90", 119.9, "$ 1259,90", 1259.9);
        fleet30PlanView.setBeneficios(buildBeneficios(30));
        fleet30PlanView.setOnClickMensal(new PlanosClickListener(this, 10));
        fleet30PlanView.setOnClickAnual(new PlanosClickListener(this, 12));

        fleet50PlanView = findViewById(R.id.pv_frota_50);
        fleet50PlanView.setCallbacks(this);
        fleet50PlanView.setNome(String.format(getString(R.string.plano_frota), "50"));
        fleet50PlanView.setDescricao(String.format(activity.getString(R.string.plano_frota_descricao), "50", "50"));
        fleet50PlanView.atualizarBotoes(planoTexto, planoAnualCor);
        // The 50- and 100-driver tiers set only a monthly price, though each also gets an annual
        // click handler.
        fleet50PlanView.setPrecoMensal("USD", "$ 199,90", 199.9);
        fleet50PlanView.setBeneficios(buildBeneficios(50));
        fleet50PlanView.setOnClickMensal(new PlanosClickListener(this, 13));
        fleet50PlanView.setOnClickAnual(new PlanosClickListener(this, 14));

        fleet100PlanView = findViewById(R.id.pv_frota_100);
        fleet100PlanView.setCallbacks(this);
        fleet100PlanView.setNome(String.format(getString(R.string.plano_frota), "100"));
        fleet100PlanView.setDescricao(String.format(activity.getString(R.string.plano_frota_descricao), "100", "100"));
        fleet100PlanView.atualizarBotoes(planoTexto, planoAnualCor);
        fleet100PlanView.setPrecoMensal("USD", "$ 399,90", 399.9);
        fleet100PlanView.setBeneficios(buildBeneficios(100));
        fleet100PlanView.setOnClickMensal(new PlanosClickListener(this, 15));
        fleet100PlanView.setOnClickAnual(new PlanosClickListener(this, 16));

        // No name or description is set for this card here. Its benefits come from
        // buildBeneficios(0), and it is always hidden.
        fleetUnlimitedPlanView = findViewById(R.id.pv_frota_ilimitado);
        fleetUnlimitedPlanView.setCallbacks(this);
        fleetUnlimitedPlanView.atualizarBotoes(planoTexto, planoAnualCor);
        fleetUnlimitedPlanView.setPrecoMensal("USD", "$ 200,00", 200.0);
        fleetUnlimitedPlanView.setBeneficios(buildBeneficios(0));
        fleetUnlimitedPlanView.setOnClickMensal(new PlanosClickListener(this, 17));
        fleetUnlimitedPlanView.setOnClickAnual(new PlanosClickListener(this, 18));
        fleetUnlimitedPlanView.setVisibility(View.GONE);

        View restoreButton = findViewById(R.id.btn_restaurar_compra);
        restoreButton.setOnClickListener(restoreClickListener);

        LinearLayout cvPix = findViewById(R.id.cv_pix);
        // The Pix card needs both the Remote Config flag and a Brazilian pro user; if either is
        // missing it is hidden.
        if (showPixPlan) {
            if (TaskRequestQueue.isBrazilianProUser(activity)) {
                cvPix.setVisibility(View.VISIBLE);
            } else {
                cvPix.setVisibility(View.GONE);
            }
        } else {
            cvPix.setVisibility(View.GONE);
        }

        View btnConhecerPix = findViewById(R.id.btn_conhecer_pix);
        // Code 19 opens the Pix details. The crypto button reuses code 1 of PlanosClickListener,
        // which is separate from purchaseListener's code 1 on PlanosCallback.
        btnConhecerPix.setOnClickListener(new PlanosClickListener(this, 19));

        LinearLayout llCrypto = findViewById(R.id.ll_crypto);
        if (showCryptoPlan) {
            llCrypto.setVisibility(View.VISIBLE);
        } else {
            llCrypto.setVisibility(View.GONE);
        }

        View btnConhecerCrypto = findViewById(R.id.btn_conhecer_criptomoeda);
        btnConhecerCrypto.setOnClickListener(new PlanosClickListener(this, 1));

        // runOnUiThread runs the code-0 update at once when called on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(new PlanosUpdateRunnable(this, 0));

        SubscriptionDialogFragment subscriptionDialogFragment = new SubscriptionDialogFragment();
        // The dialog fragment is set up with the activity but is not shown by this method.
        subscriptionDialogFragment.setup(activity);
    }
}
