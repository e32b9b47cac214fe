/*
 * Runs the home screen: a bottom navigation with tabs, a floating button that opens a menu of
 * new-record buttons, and the selected vehicle, whose id decides whether that button is enabled.
 * Intent extras from notifications or a widget can switch the current vehicle, schedule a popup
 * and queue a new-record action, which openSelectedAction runs only after the vehicle passes its
 * checks. onResume registers a sync-progress receiver and sends the user to login or vehicle
 * registration when needed, and onPause unregisters that receiver and the billing one. A vehicle
 * change through onOptionSelected replaces both filters and destroys loaders 1 and 2, while the
 * tab, filters and popup flags survive recreation through the saved-state bundle.
 */
package br.com.ixdavel.ctncar.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;

import app.billing2.BillingManager;
import app.dialogs.ConfirmationDialog;
import app.dialogs.SubscriptionDialogFragment;
import app.ui.listeners.ClickHandler;
import app.listeners.BaseFilterActivity;
import app.listeners.InicioAnimationListener;
import app.listeners.InicioClickListener;
import app.listeners.InicioCloseListener;
import app.listeners.InicioDelayedTask;
import app.listeners.InicioNavigationListener;
import app.listeners.InicioTask;
import app.listeners.MultiTaskHandler;
import app.billing.ToolbarConfig;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import app.util3.FilterProvider;
import app.util3.PlanFeatures;
import app.util3.ProDialogCallback;
import app.ui.widget.UiUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.inc.AppApplication;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import com.github.clans.fab.FloatingActionButton;
import app.listeners.SyncProgressReceiver;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Acts as the FilterProvider for the history and report filters held here; both are swapped for
 * fresh instances whenever the selected vehicle changes.
 */
public class InicioActivity extends BaseFilterActivity implements FilterProvider {

   public static final int DEFAULT_STATE = 0;
   /**
    * The popup flags are saved and restored, so a popup already shown is not shown again after
    * recreation; openedFromLogin and openedFromReminder come only from the launch intent.
    */
   public boolean openedFromLogin = false, completePopupShown = false, openedFromReminder = false;
   public boolean reminderPopupShown = false, appStarted = false;
   /**
    * Tab 1 is treated as home: back and up from any other tab select the historico item instead of
    * leaving. reminderId stays 0 unless a reminder notification supplies one, and the reminder
    * popup needs it above 0.
    */
   public int currentTab = 1, reminderId = 0;
   public BottomNavigationView bottomNavigation;
   public LinearLayout menuLayout;
   /**
    * Created only for users who have not logged in (see refreshData); onPause checks it for null
    * before touching the billing receiver.
    */
   public TaskRequestQueue purchaseManager;
   public InterstitialAd adManager2;
   public FloatingActionButton fabNew;
   /**
    * While true, back and up close the floating menu before doing anything else.
    */
   public boolean fabMenuOpen = false;
   public SyncProgressReceiver syncReceiver;
   public FiltroRelatorioDTO reportFilter;
   public FiltroHistoricoDTO historyFilter;
   /**
    * Keeps repeated resumes from registering a second sync receiver and keeps onPause from
    * unregistering one that is not registered.
    */
   public boolean receiverRegistered = false;
   /**
    * View id of the menu button whose new-record form should open, with 0 meaning none.
    * openSelectedAction clears it when it opens a form or rejects the action, but leaves it set
    * when no vehicle is selected or the id is unknown.
    */
   public int pendingActionId;
   public View menuBackground;

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // These calls read fabNew and menuLayout right after super.onCreate, so both fields must
      // already be assigned by then.
      UiUtils.applyWindowInsets(this.activity, this.fabNew, 10, 0, 0);
      UiUtils.applyWindowInsets(this.activity, this.menuLayout, 80, 0, 0);

      BaseActivity context = this.activity;
      InicioNavigationListener configListener = new InicioNavigationListener(this);
      try {
         // Remote configuration with a minimum fetch interval of one hour
         FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
         FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                 .setMinimumFetchIntervalInSeconds(3600L)
                 .build();
         remoteConfig.setConfigSettingsAsync(settings);
         // Fetched values are activated as soon as they arrive.
         remoteConfig.fetchAndActivate();
      } catch (Exception e) {
         // A failure while setting up remote config is only logged, so the activity still opens.
         AppUtils.logError(context, "E000362", e);
      }
   }

   @Override
   public final void onContentReady() {
      super.onContentReady();

      // The launch extras decide the vehicle switch, the reminder popup and which open event is
      // tracked.
      Intent intent = getIntent();
      if (intent != null) {
         this.openedFromLogin = intent.getBooleanExtra("AbriuLogin", false);
         this.openedFromReminder = intent.getBooleanExtra("notificacao_lembrete", false);

         boolean opened = intent.getBooleanExtra("Abriu", false);
         boolean notificationFill = intent.getBooleanExtra("notificacao_abastecimento", false);
         boolean notificationGasStation = intent.getBooleanExtra("notificacao_posto_combustivel", false);
         boolean notificationTireBalance = intent.getBooleanExtra("notificacao_calibragem", false);
         boolean notificationFirstRegister = intent.getBooleanExtra("notificacao_primeiro_cadastro", false);

         // The vehicle switch only happens for fill and reminder notifications and actions-widget
         // buttons. The extra defaults to the current vehicleId, so if it is absent nothing changes.
         if (notificationFill || this.openedFromReminder || intent.hasExtra("widget_id_veiculo")) {

            // The lookup order is notificacao_id_veiculo, then widget_id_veiculo, then the current
            // vehicleId. For example, a widget intent with widget_id_veiculo 7 and no notification
            // id gives 7.
            int notificationVehicle = intent.getIntExtra("notificacao_id_veiculo", intent.getIntExtra("widget_id_veiculo", this.vehicleId));

            // Only a different vehicle that exists in the database replaces
            // VeiculoDao.currentVehicle and the saved VeiculoSelecionado preference; an unknown id
            // leaves both unchanged.
            if (notificationVehicle != this.vehicleId) {
               VeiculoDTO defaultVehicle = new VeiculoDao(this.activity).findByPrimaryKey(notificationVehicle);
               if (defaultVehicle != null) {
                  VeiculoDao.currentVehicle = defaultVehicle;
                  AppUtils.putPrefInt(this.activity, notificationVehicle, "VeiculoSelecionado");
               }
            }

            if (this.openedFromReminder) {
               // A missing notificacao_id leaves reminderId at 0, which keeps setupUi from
               // scheduling the reminder popup.
               this.reminderId = intent.getIntExtra("notificacao_id", 0);
            }
         }

         // Only the first matching source is tracked, so a plain open wins over login, and login
         // wins over every notification kind. With no flag set, no open event is sent.
         if (opened) {
            this.trackEvent(this.screenName, "Abriu App", "Normal");
         } else if (this.openedFromLogin) {
            this.trackEvent(this.screenName, "Abriu App", "Login");
         } else if (notificationFill) {
            this.trackEvent(this.screenName, "Abriu App", "Notificacao Abastecimento");
         } else if (notificationGasStation) {
            this.trackEvent(this.screenName, "Abriu App", "Notificacao Posto Combustivel");
         } else if (notificationTireBalance) {
            this.trackEvent(this.screenName, "Abriu App", "Notificacao Calibragem");
         } else if (notificationFirstRegister) {
            this.trackEvent(this.screenName, "Abriu App", "Notificacao Primeiro Cadastro");
         } else if (this.openedFromReminder) {
            this.trackEvent(this.screenName, "Abriu App", "Notificacao Lembrete");
         }
      }
   }

   @Override
   public final void navigateUp() {

      // The same order as onBackPressed: close the floating menu, else return to the history tab,
      // else fall back to the base behaviour.
      if (this.fabMenuOpen) {
         this.hideFabMenu();
      } else if (this.currentTab != 1) {
         this.bottomNavigation.setSelectedItemId(R.id.historico);
      } else {
         super.navigateUp();
      }
   }

   @Override
   public final void onBackPressed() {

      // Kept in step with navigateUp so that both exits behave alike.
      if (this.fabMenuOpen) {
         this.hideFabMenu();
      } else if (this.currentTab != 1) {
         this.bottomNavigation.setSelectedItemId(R.id.historico);
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // Each filter is written only when it is set. restoreState reads every key only if it is
      // present, so an unsaved filter keeps its current value.
      if (outState != null) {
         outState.putInt("tela", this.currentTab);
         outState.putBoolean("ExibiuPopupConcluir", this.completePopupShown);
         outState.putBoolean("ExibiuPopupLembrete", this.reminderPopupShown);
         outState.putBoolean("IniciouApp", this.appStarted);

         if (this.historyFilter != null) {
            outState.putParcelable("filtro", this.historyFilter);
         }

         if (this.reportFilter != null) {
            outState.putParcelable("FiltroRelatorioDTO", this.reportFilter);
         }
      }

      super.onSaveInstanceState(outState);
   }

   @Override
   public final void restoreState(Bundle savedState) {
      if (savedState != null) {
         // Missing keys leave the defaults in place (tab 1, all flags false), so a bundle without
         // them changes nothing.
         if (savedState.containsKey("ExibiuPopupConcluir")) {
            this.completePopupShown = savedState.getBoolean("ExibiuPopupConcluir");
         }
         if (savedState.containsKey("ExibiuPopupLembrete")) {
            this.reminderPopupShown = savedState.getBoolean("ExibiuPopupLembrete");
         }
         if (savedState.containsKey("IniciouApp")) {
            this.appStarted = savedState.getBoolean("IniciouApp");
         }
         if (savedState.containsKey("tela")) {
            this.currentTab = savedState.getInt("tela");
         }
         if (savedState.containsKey("filtro")) {
            this.historyFilter = savedState.getParcelable("filtro");
         }
         if (savedState.containsKey("FiltroRelatorioDTO")) {
            this.reportFilter = savedState.getParcelable("FiltroRelatorioDTO");
         }
      }

      super.restoreState(savedState);
   }

   /**
    * If the id is not in the inflated layout, findViewById returns null and the setOnClickListener
    * call throws.
    */
   public final void bindMenuButton(int id) {
      View button = this.findViewById(id);
      button.setOnClickListener(new InicioClickListener(this, 1));
   }

   /**
    * The tab is recorded at once, and the InicioDelayedTask follow-up runs 150 ms later on a
    * Handler tied to the calling thread's looper.
    */
   public final void selectTab(int currentTab) {
      this.currentTab = currentTab;
      Handler handler = new Handler();
      handler.postDelayed(new InicioDelayedTask(this, 2), 150);
   }

   public final void hideFabMenu() {
      // The flag is cleared before the animations start, so back or up pressed while they run goes
      // on to the tab or base handling. Each of the two animations gets its own
      // InicioAnimationListener.
      this.fabMenuOpen = false;

      Animation fade = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out);
      fade.setAnimationListener(new InicioAnimationListener(this, 0));

      Animation slideDown = AnimationUtils.loadAnimation(this.activity, R.anim.slide_down);
      slideDown.setAnimationListener(new InicioAnimationListener(this, 1));

      this.menuBackground.startAnimation(fade);
      this.menuLayout.startAnimation(slideDown);

      this.fabNew.animate().rotation(0).setDuration(300).start();
   }

   @Override
   public final void refreshData() {
      // The body runs only while executedSync is false and then sets it, so later refreshes skip
      // the sync and billing setup.
      if (!this.executedSync) {
         this.executedSync = true;
         try {
            // FezLogin picks the branch: true starts the sync service, and false (including users
            // of the app without login) sets up purchases instead.
            boolean isLoggedIn = AppUtils.getPrefBoolean(this.activity, "FezLogin");
            if (isLoggedIn) {
               this.startSyncServiceIfNeeded();
            } else {
               this.initPurchaseManager();
            }
         } catch (Exception e) {
            AppUtils.logError(this.activity, "E000359", e);
         }
      }
   }

   @Override
   public final void refresh2() {
      // The toolbar config is rebuilt from currentTab and the current parameters before postInit,
      // so the screen that is then shown matches the selected tab.
      this.toolbarConfig = ToolbarConfig.create(this.currentTab, this.buildParametros());
      this.postInit();
      this.showOnUiThread(this.toolbarConfig.screenId);
   }

   public final void initPurchaseManager() {
      BaseActivity context = this.activity;
      // The queue's paused flag comes from isProAvailable and its pending slot holds the
      // BillingManager; onPause later reads that slot back as a BillingManager.
      TaskRequestQueue queue = new TaskRequestQueue(context);
      this.purchaseManager = queue;
      InicioCloseListener closeListener = new InicioCloseListener(this);
      try {
         queue.paused = TaskRequestQueue.isProAvailable(context);
         queue.pending = new BillingManager(context, new ProDialogCallback(queue, closeListener));
      } catch (Exception e) {
         AppUtils.logError(context, "E000231", e);
      }
   }

   public final void startSyncServiceIfNeeded() {
      // Without a network connection nothing is started.
      if (AppUtils.isNetworkAvailable(this.activity)) {

         boolean running = false;

         try {
            // Running services are scanned for SyncService by class name so that a second start is
            // skipped. Integer.MAX_VALUE requests the list without a size cap.
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            int maxValue = Integer.MAX_VALUE;
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(maxValue)) {
               if (SyncService.class.getName().equals(service.service.getClassName())) {
                  running = true;
                  break;
               }
            }
         } catch (Exception ignored) {
            // Do nothing
         }

         // If the running check threw, running stays false and the service may be started.
         // AppApplication.inForeground must also be set.
         if (!running && AppApplication.inForeground) {
            Intent intent = new Intent(this.activity, SyncService.class);
            this.startService(intent);
         }
      }
   }

   /**
    * Returns true when the user has logged in or chose to use the app without login. Otherwise it
    * replaces the whole task with LoginActivity, finishes this activity and returns false.
    */
   public final boolean checkLoggedIn() {
      boolean hasUser = AppUtils.getPrefBoolean(this.activity, "FezLogin");
      boolean usesWithoutLogin = AppUtils.getPrefBoolean(this.activity, "UsarSemLogin");

      if (!hasUser && !usesWithoutLogin) {
         Intent intent = new Intent(this.activity, LoginActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         // CLEAR_TASK together with NEW_TASK empties the back stack, so back from the login screen
         // cannot return here.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.startActivity(intent);
         this.finish();
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final void onResume() {
      if (!this.receiverRegistered) {
         this.syncReceiver = new SyncProgressReceiver(this, 5);
         IntentFilter filter = new IntentFilter(SyncService.class.getName());
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         // NOT_EXPORTED means only broadcasts sent from this app reach the receiver, filtered by
         // the SyncService class name as the action.
         ContextCompat.registerReceiver(this.activity, this.syncReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
         this.receiverRegistered = true;
      }

      // The vehicle checks run only when logged in. After a redirect the activity is finishing and
      // skips them.
      boolean logged = this.checkLoggedIn();
      if (logged) {
         VeiculoDao dao = new VeiculoDao(this);
         TabelaDTO defaultVehicle = dao.getCurrentVehicle();

         // With no current vehicle, corporate users get a fresh default pick, while everyone else
         // is sent to the simple vehicle form, which replaces the task.
         if (defaultVehicle == null) {
            if (PlanFeatures.isCorporateUser(this.activity)) {
               AppUtils.saveRecarregarVeiculo(this.activity, false);
               this.selectDefaultVehicle();
            } else {
               Intent intent = new Intent(this, CadastroVeiculoSimplesActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               this.startActivity(intent);
               this.finish();
            }
         } else if (defaultVehicle.id != this.vehicleId || AppUtils.getPrefBoolean(this.activity, "RecarregarVeiculo")) {
            AppUtils.saveRecarregarVeiculo(this.activity, false);
            this.selectDefaultVehicle();
         }
      }

      super.onResume();

      Handler handler;

      // AcaoAposCadastro is a one-shot flag. It is cleared before the task is scheduled, so the
      // delayed task runs once, 1 s after this resume.
      boolean hasToEdit = AppUtils.getPrefBoolean(this.activity, "AcaoAposCadastro");
      if (hasToEdit) {
         AppUtils.saveAcaoAposCadastro(this.activity, false);
         handler = new Handler();
         handler.postDelayed(new InicioDelayedTask(this, 3), 1000);
      }
   }

   @Override
   public final void onPause() {
      super.onPause();

      // Each receiver is unregistered only if its flag says it was registered, and the flag is
      // then cleared, so later resume and pause calls stay balanced.
      TaskRequestQueue purchaseManager = this.purchaseManager;
      if (purchaseManager != null) {
         BillingManager billingManager = (BillingManager) purchaseManager.pending;
         if (billingManager.receiverRegistered) {
            billingManager.activity.unregisterReceiver(billingManager.broadcastReceiver);
            billingManager.receiverRegistered = false;
         }
      }

      if (this.receiverRegistered) {
         this.unregisterReceiver(this.syncReceiver);
         this.receiverRegistered = false;
      }
   }

   @Override
   public final FiltroHistoricoDTO getHistoryFilter() {
      return this.historyFilter;
   }

   @Override
   public final void setHistoryFilter(FiltroHistoricoDTO filter) {
      this.historyFilter = filter;
   }

   @Override
   public final FiltroRelatorioDTO getReportFilter() {
      return this.reportFilter;
   }

   @Override
   public final void setReportFilter(FiltroRelatorioDTO filter) {
      this.reportFilter = filter;
   }

   @Override
   public final void init() {
      this.layoutId = R.layout.inicio_activity;
      this.screenName = "Inicio";
      this.displayHomeAsUp = false;
   }

   @Override
   public final void setupUi() {
      this.bottomNavigation = this.findViewById(R.id.bn_menu);
      // Corporate users lose the report and reminder tabs.
      if (PlanFeatures.isCorporateUser(this.activity)) {
         Menu menu = this.bottomNavigation.getMenu();
         menu.removeItem(R.id.relatorio);
         menu.removeItem(R.id.lembrete);
      }

      this.bottomNavigation.setOnNavigationItemSelectedListener(new InicioNavigationListener(this));
      // Posting runs InicioTask 0 on a later pass of the main loop, after setupUi has returned.
      this.bottomNavigation.post(new InicioTask(this, 0));

      this.menuBackground = this.findViewById(R.id.v_fundo_menu);
      this.menuBackground.setOnClickListener(new ClickHandler(this, 9));

      this.menuLayout = this.findViewById(R.id.ll_menu);
      this.fabNew = this.findViewById(R.id.fab_novo);
      this.fabNew.setOnClickListener(new InicioClickListener(this, 0));

      // The seven new-record buttons share the same click handling through bindMenuButton.
      this.bindMenuButton(R.id.btn_abastecimento);
      this.bindMenuButton(R.id.btn_despesa);
      this.bindMenuButton(R.id.btn_servico);
      this.bindMenuButton(R.id.btn_percurso);
      this.bindMenuButton(R.id.btn_receita);
      this.bindMenuButton(R.id.btn_checklist);
      this.bindMenuButton(R.id.btn_lembrete);

      // vehicleId and the filters are settled before refresh2 builds the toolbar config.
      this.selectDefaultVehicle();
      this.refresh2();

      // appStarted is saved in the bundle, so this start-up block runs once per launch and not
      // again after rotation.
      if (!this.appStarted) {
         this.appStarted = true;

         // The 900 ms InicioTask is skipped when the app is opened from login or from a reminder.
         if (!this.openedFromLogin && !this.openedFromReminder) {
            Handler handler = new Handler();
            handler.postDelayed(new InicioTask(this, 1), 900);
         }

         // An actions-widget button (modules 1 to 7) opens its new-record form as the menu entry does.
         int[] widgetButtons = {0, R.id.btn_abastecimento, R.id.btn_despesa, R.id.btn_receita, R.id.btn_servico, R.id.btn_percurso, R.id.btn_lembrete, R.id.btn_checklist};
         // Index 0 maps to 0, meaning no action. For example, widget_modulo_novo_cadastro 3 picks
         // btn_receita. Values outside 0 to 7 throw ArrayIndexOutOfBoundsException.
         this.pendingActionId = widgetButtons[getIntent().getIntExtra("widget_modulo_novo_cadastro", 0)];
         openSelectedAction(this);
      }

      // The login popup takes precedence. The reminder popup also needs reminderId above 0, and it
      // is marked shown before scheduling, so a recreation within the 1 s delay does not repeat
      // it.
      if (this.openedFromLogin && !this.completePopupShown) {
         Handler handler = new Handler();
         handler.postDelayed(new InicioDelayedTask(this, 0), 1000);
      } else if (this.openedFromReminder && !this.reminderPopupShown && this.reminderId > 0) {
         this.reminderPopupShown = true;
         Handler handler = new Handler();
         handler.postDelayed(new InicioDelayedTask(this, 1), 1000);
      }

      SubscriptionDialogFragment subscriptionDialog = new SubscriptionDialogFragment();
      BaseActivity context = this.activity;
      subscriptionDialog.activity = context;

      Date exibiuAssinatura = AppUtils.getPrefDate(context, "ExibiuAssinaturaUpdate");
      // The subscription dialog is set up when it has never been shown or was shown 15 or more
      // days ago. For example, last shown 20 days ago gives 20 >= 15, so it is set up.
      if (exibiuAssinatura == null || AppUtils.daysBetween(context, exibiuAssinatura, new Date()) >= 15) {
         subscriptionDialog.autoSave = true;
         subscriptionDialog.setup(context);
      }
   }

   /**
    * Opens the new-record form for pendingActionId only after checking that a vehicle is chosen,
    * exists, is active and passes the corporate usage check.
    */
   public static void openSelectedAction(InicioActivity activity) {
      if (activity.pendingActionId != 0) {
         if (activity.vehicleId == 0) {
            // With no vehicle selected, a snackbar is shown and pendingActionId stays set.
            activity.showLongSnackbar(R.string.msg_cadastrar_veiculo);
         } else {
            VeiculoDao vehicleDao = new VeiculoDao(activity.activity);
            VeiculoDTO vehicle = vehicleDao.findByPrimaryKey(activity.vehicleId);
            if (vehicle != null) {
               if (!vehicle.ativo) {
                  // For an inactive vehicle the action is dropped, and confirmation dialog 15 is
                  // shown with a dismiss handler that receives the vehicle.
                  activity.pendingActionId = 0;
                  ConfirmationDialog confirmationDialog = new ConfirmationDialog(activity.activity, 15);
                  confirmationDialog.dismissListener = new MultiTaskHandler(0, activity, vehicle);
                  confirmationDialog.show();
               } else if (PlanFeatures.checkCorporateUsage(activity.activity)) {
                  Class<?> targetActivity = null;
                  switch (activity.pendingActionId) {
                     case R.id.btn_abastecimento:
                        activity.trackEvent(activity.screenName, "Inicio Menu", "Abastecimento");
                        targetActivity = CadastroAbastecimentoActivity.class;
                        break;
                     case R.id.btn_despesa:
                        activity.trackEvent(activity.screenName, "Inicio Menu", "Despesa");
                        targetActivity = CadastroDespesaActivity.class;
                        break;
                     case R.id.btn_servico:
                        activity.trackEvent(activity.screenName, "Inicio Menu", "Servico");
                        targetActivity = CadastroServicoActivity.class;
                        break;
                     case R.id.btn_percurso:
                        activity.trackEvent(activity.screenName, "Inicio Menu", "Percurso");
                        targetActivity = CadastroPercursoActivity.class;
                        break;
                     case R.id.btn_receita:
                        activity.trackEvent(activity.screenName, "Inicio Menu", "Receita");
                        targetActivity = CadastroReceitaActivity.class;
                        break;
                     case R.id.btn_checklist:
                        // The checklist form needs corporate use. Otherwise a plain confirmation
                        // dialog is shown and the action is dropped.
                        if (!TaskRequestQueue.isCorporateUse(activity.activity)) {
                           ConfirmationDialog confirmationDialog = new ConfirmationDialog(activity.activity);
                           confirmationDialog.show();
                           activity.pendingActionId = 0;
                           return;
                        } else {
                           activity.trackEvent(activity.screenName, "Inicio Menu", "Checklist");
                           targetActivity = CadastroChecklistActivity.class;
                        }
                        break;
                     case R.id.btn_lembrete:
                        activity.trackEvent(activity.screenName, "Inicio Menu", "Lembrete");
                        targetActivity = CadastroLembreteActivity.class;
                        break;
                     default:
                        // An id that is not in the menu returns without clearing pendingActionId.
                        return;
                  }

                  // The id is cleared before launch, so a later call with no new id opens nothing.
                  activity.pendingActionId = 0;
                  Intent registrationIntent = new Intent(activity.activity, targetActivity);
                  // The form receives the current vehicle id and an id of 0; its result comes back
                  // with request code 99.
                  registrationIntent.putExtra("id_veiculo", activity.vehicleId);
                  registrationIntent.putExtra("id", 0);
                  activity.startActivityForResult(registrationIntent, 99);
               } else {
                  activity.pendingActionId = 0;
               }
            }
         }
      }
   }

   public final boolean selectDefaultVehicle() {
      // The static VeiculoDao.currentVehicle is cleared before the DAO is asked for the current
      // vehicle. No vehicle maps to id 0, which disables the floating button in onOptionSelected.
      VeiculoDao.currentVehicle = null;
      VeiculoDao dao = new VeiculoDao(this.activity);
      TabelaDTO defaultVehicle = dao.getCurrentVehicle();
      int id = defaultVehicle != null ? defaultVehicle.id : 0;
      return this.onOptionSelected(id);
   }

   @Override
   public final boolean onOptionSelected(int id) {
      // Returns true only when id differs from vehicleId, for example 3 to 5 gives true and 5 to 5
      // gives false. On a change both filters are replaced and loaders 1 and 2 are destroyed.
      // fabNew is updated even when the id is unchanged.
      boolean changed = false;
      if (this.vehicleId != id) {
         changed = true;
         this.historyFilter = new FiltroHistoricoDTO();
         this.reportFilter = new FiltroRelatorioDTO();
         LoaderManager.getInstance(this.activity).destroyLoader(1);
         LoaderManager.getInstance(this.activity).destroyLoader(2);
      }

      this.fabNew.setEnabled(id > 0);
      this.vehicleId = id;
      return changed;
   }
}
