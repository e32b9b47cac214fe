/*
 * Runs the first-sync introduction flow. It chooses from saved preferences whether sync is done,
 * already under way, or not yet begun. For a new sync it checks the login with the server and lets
 * the user choose between local and cloud data, or restoring a backup. The four panel buttons and
 * the retry snackbars all go through SincronizacaoClickListener, each with its own index. Server
 * replies come back through SincronizacaoIntroducaoCallback. A progress receiver is registered in
 * onResume. onResume always calls decideSyncFlow, so the decision runs again each time the screen
 * returns. finishSync removes the receiver and leaves for the initial screen.
 */
package br.com.ixdavel.ctncar.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.transition.TransitionManager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.api.SyncService2;
import app.listeners.SincronizacaoClickListener;
import app.listeners.SincronizacaoIntroducaoCallback;
import app.listeners.SincronizacaoTask;
import app.util.NetworkUtils;
import app.sync2.SessionManager;
import app.ui.widget.UiUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsSync;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import app.listeners.SyncProgressReceiver;
import com.google.android.material.snackbar.Snackbar;

public class SincronizacaoIntroducaoActivity extends BaseActivity
{
    public static final int DEFAULT_CODE = 0;

    public LinearLayout rootLayout;
    public ImageView logoImage;
    public RobotoTextView percentText;
    public LinearLayout progressLayout;
    public RobotoTextView messageText;
    public LinearLayout substituteDataLayout;
    public LinearLayout restoreBackupLayout;
    /**
     * Holds server-side record counts. syncPendingData reads it to decide whether any remote data
     * exists to replace; it may still be null there.
     */
    public WsSync syncData;

    public SyncProgressReceiver syncReceiver;

    @Override
    public final void init() {
        layoutId = R.layout.sincronizacao_introducao_activity;
        toolbarEnabled = false;
        screenName = "Sincronizacao Introducao";

        Window window = getWindow();
        // The status bar gets a darkened white, since this screen runs without a toolbar.
        window.setStatusBarColor(UiUtils.darkenColor(ContextCompat.getColor(activity, R.color.branco), true));
    }

    @Override
    public final void setupUi() {
        this.rootLayout = findViewById(R.id.root);
        this.logoImage = findViewById(R.id.IV_LogoLoad);
        this.percentText = findViewById(R.id.TV_NumPorcentagem);
        this.progressLayout = findViewById(R.id.LL_Porcentagem);
        this.messageText = findViewById(R.id.TV_Mensagem);
        this.substituteDataLayout = findViewById(R.id.LL_SubstituirDados);

        RobotoButton contas = findViewById(R.id.BTN_DadosLocal);
        // Indices 0 to 3 pick which action SincronizacaoClickListener runs for each of the four
        // buttons; 4 and 5 are used by the retry snackbars.
        contas.setOnClickListener(new SincronizacaoClickListener(this, 0));
        RobotoButton nuvem = findViewById(R.id.BTN_DadosNuvem);
        nuvem.setOnClickListener(new SincronizacaoClickListener(this, 1));

        this.restoreBackupLayout = findViewById(R.id.LL_RestaurarBackup);
        RobotoButton restaurarSim = findViewById(R.id.BTN_RestaurarBackupSim);
        restaurarSim.setOnClickListener(new SincronizacaoClickListener(this, 2));
        RobotoButton restaurarNao = findViewById(R.id.BTN_RestaurarBackupNao);
        restaurarNao.setOnClickListener(new SincronizacaoClickListener(this, 3));
    }

    @Override
    public final void refreshData() {}

    /**
     * The checks run in priority order: a completed sync leaves the screen at once, a started one
     * only resumes the service, and only a fresh state contacts the server.
     */
    public final void decideSyncFlow() {
        if (AppUtils.getPrefBoolean(activity, "ConcluiuSincronizacao")) {
            finishSync();
            return;
        }

        if (AppUtils.getPrefBoolean(activity, "IniciouSincronizacao")) {
            // The sync was begun on an earlier visit, so the running service is reused or
            // restarted rather than asking the user again.
            startSyncService();
            return;
        }

        if (AppUtils.isNetworkAvailable(activity)) {
            TransitionManager.beginDelayedTransition(rootLayout);
            messageText.setText(R.string.verificando_dados);
            // The login check answers through callback index 0; the message text shows meanwhile.
            SessionManager.checkLogin(activity, new SincronizacaoIntroducaoCallback(this, 0));
        } else {
            // Offline on a fresh start, there is nothing to check, so only the retry snackbar is
            // shown.
            showRetryDialog();
        }
    }

    /**
     * Hides both choice panels before starting the sync task, so neither can be pressed twice.
     */
    public final void syncFromCloud() {
        TransitionManager.beginDelayedTransition(rootLayout);
        substituteDataLayout.setVisibility(LinearLayout.GONE);
        restoreBackupLayout.setVisibility(LinearLayout.GONE);

        new SincronizacaoTask(this, 0).execute();
    }

    public final void syncPendingData() {
        TransitionManager.beginDelayedTransition(rootLayout);
        substituteDataLayout.setVisibility(LinearLayout.GONE);

        // This shortcut is taken only when syncData is present and all six counts are zero or
        // below. Example: 0 vehicles, 0 expense types, and so on means nothing remote needs
        // replacing, so sync finishes at once. With syncData null it falls through to the server
        // call.
        if (syncData != null && syncData.veiculoNum <= 0 && syncData.tipoDespesaNum <= 0 && syncData.tipoServicoNum <= 0 && syncData.tipoMotivoNum <= 0 && syncData.combustivelNum <= 0 && syncData.postoCombustivelNum <= 0) {
            finishSync();
            return;
        }

        try {
            // Any exception in this block, including one from a null user when idWeb is read, ends
            // in showRetryDialog.
            UsuarioDTO usuario = SessionManager.loadUsuario(activity, true);
            SyncService2 syncService = NetworkUtils.getApiClient(activity).create(SyncService2.class);
            // Asks the server to delete its sync data for this user and token; the reply goes to
            // callback index 1.
            syncService.deleteSync(usuario.idWeb, usuario.token).enqueue(new SincronizacaoIntroducaoCallback(this, 1));
        } catch (Exception e) {
            showRetryDialog();
        }
    }

    public Snackbar snackbar = null;
    /**
     * Both branches offer a retry action. Only the message and the listener index (4 online, 5
     * offline) differ.
     */
    public final void showRetryDialog() {
        if (AppUtils.isNetworkAvailable(activity)) {
            snackbar = AppUtils.showErrorSnackbarAction(activity, activity.getString(R.string.erro_sincronizar), rootLayout, R.string.tentar_novamente, new SincronizacaoClickListener(this, 4));
        } else {
            snackbar = AppUtils.showErrorSnackbarAction(activity, activity.getString(R.string.erro_sem_internet), rootLayout, R.string.tentar_novamente, new SincronizacaoClickListener(this, 5));
        }
    }

    public final void startSyncService() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Returns early when SyncService is already running. If the lookup throws, the
                // error is ignored and the service is started anyway.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (SyncService.class.getName().equals(service.service.getClassName())) {
                        return;
                    }
                }
            } catch (Exception ignored) {}

            startService(new Intent(activity, SyncService.class));
        } else {
            showRetryDialog();
        }
    }

    /**
     * Set in onResume and cleared in onPause and finishSync, so no path unregisters twice.
     */
    public boolean receiverRegistered = false;

    @Override
    public final void onPause() {
        super.onPause();
        if (receiverRegistered) {
            unregisterReceiver(syncReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            // The 7 is handed to SyncProgressReceiver as is; the filter matches the SyncService
            // action.
            syncReceiver = new SyncProgressReceiver(this, 7);
            IntentFilter intentFilter = new IntentFilter("br.com.ixdavel.ctncar.ws.services.SyncService");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            ContextCompat.registerReceiver(activity, syncReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }

        decideSyncFlow();
    }

    public final void finishSync() {
        // Unregistering here and clearing the flag means the later onPause, which runs as the
        // screen leaves, skips a second unregister.
        if (receiverRegistered) {
            unregisterReceiver(syncReceiver);
            receiverRegistered = false;
        }

        AppUtils.goToInitialScreen(activity);
    }
}
