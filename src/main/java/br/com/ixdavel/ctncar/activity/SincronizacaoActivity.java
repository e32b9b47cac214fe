/*
 * Drives a manual or automatic data sync screen: it starts the background SyncService, listens for
 * its progress broadcasts, and shows when the last sync finished. A launch extra sets autoSync.
 * When it is set, onResume starts the sync and refreshData hides the button; otherwise the user
 * starts it from the button. The progress receiver is registered in onResume and removed in
 * onPause. receiverRegistered tracks this so the receiver is never registered or unregistered
 * twice. showError resets the screen and explains the failure, using network availability to pick
 * the message.
 */
package br.com.ixdavel.ctncar.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.ui.listeners.ClickHandler;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import app.listeners.SyncProgressReceiver;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;

public class SincronizacaoActivity extends BaseActivity
{
    public LinearLayout rootLayout;
    public ImageView logoImage;
    public RobotoTextView percentText;
    public LinearLayout progressLayout;
    public LinearLayout waitingLayout;
    public RobotoTextView messageText;
    public RobotoTextView lastSyncText;
    public RobotoButton syncButton;

    /**
     * Created anew on each registration in onResume. The 6 passed with it is handed to
     * SyncProgressReceiver as is.
     */
    public SyncProgressReceiver syncReceiver;
    /**
     * True only when the launching intent carries "sincronizacao_automatica" as true; read in
     * onContentReady.
     */
    public boolean autoSync = false;

    @Override
    public final void init() {
        layoutId = R.layout.sincronizacao_activity;
        resultCode = R.string.sincronizar_dados;
        screenName = "Sincronizacao";
    }

    @Override
    public final void setupUi() {
        this.rootLayout = findViewById(R.id.root);
        this.logoImage = findViewById(R.id.IV_LogoLoad);
        this.percentText = findViewById(R.id.TV_NumPorcentagem);
        this.progressLayout = findViewById(R.id.LL_Porcentagem);
        this.waitingLayout = findViewById(R.id.LL_Aguardando);
        this.messageText = findViewById(R.id.TV_Mensagem);
        this.lastSyncText = findViewById(R.id.TV_UltimaSincronizacao);
        this.syncButton = findViewById(R.id.BTN_Sincronizar);
        // The click handler is built with this activity and the fixed value 12.
        this.syncButton.setOnClickListener(new ClickHandler(this, 12));
    }

    @Override
    public final void refreshData() {
        // The waiting panel starts hidden on every refresh; showError hides it again after a
        // failure.
        waitingLayout.setVisibility(LinearLayout.INVISIBLE);

        // In automatic mode the button is both hidden and disabled, so it cannot start a second
        // sync while one runs.
        if (autoSync) {
            syncButton.setVisibility(Button.GONE);
            syncButton.setEnabled(false);
        } else {
            syncButton.setEnabled(true);
            syncButton.setVisibility(Button.VISIBLE);
        }

        // A null date means no sync has ever been recorded in preferences, so the user is told to
        // sync instead of being shown a time.
        Date ultimaData = AppUtils.getPrefDate(activity, "UltimaSincronizacao");
        if (ultimaData == null){
            lastSyncText.setText(R.string.deve_sincronizar);
        }
        else {
            // Date and time are formatted separately and joined with a space, then placed into the
            // ultima_sincronizacao format string.
            String date = AppUtils.formatDate(activity, ultimaData) + " " + AppUtils.formatTime(activity, ultimaData);
            lastSyncText.setText(String.format(this.getString(R.string.ultima_sincronizacao), date));
        }
    }

    /**
     * Holds the most recent error snackbar; each call to showError replaces it.
     */
    public Snackbar snackbar = null;
    /**
     * Re-enables the button so the user can retry after a failure.
     */
    public final void showError() {
        waitingLayout.setVisibility(LinearLayout.INVISIBLE);
        syncButton.setEnabled(true);

        // With a network the failure is a sync error with a close action; without one the user
        // gets the no-internet message instead.
        if (AppUtils.isNetworkAvailable(activity)) {
            snackbar = AppUtils.showErrorSnackbarAction(activity, activity.getString(R.string.erro_sincronizar), rootLayout, R.string.btn_fechar, null);
        } else {
            snackbar = AppUtils.showErrorSnackbarRes(activity, rootLayout, R.string.erro_sem_internet);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag guards against unregistering a receiver that was never registered, which the
        // platform rejects with an exception.
        if (receiverRegistered) {
            unregisterReceiver(syncReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public final void onContentReady() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent the flag keeps its default of false.
            autoSync = intent.getBooleanExtra("sincronizacao_automatica", false);
        }
    }

    /**
     * Shared by onResume and onPause to keep registration and unregistration paired.
     */
    public boolean receiverRegistered = false;

    @Override
    public final void onResume() {
        super.onResume();
        // The filter matches the SyncService action in the default category. The receiver is
        // registered as not exported, so only this app's broadcasts reach it.
        if (!receiverRegistered) {
            syncReceiver = new SyncProgressReceiver(this, 6);
            IntentFilter intentFilter = new IntentFilter("br.com.ixdavel.ctncar.ws.services.SyncService");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            ContextCompat.registerReceiver(activity, syncReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }

        // Runs on every resume while autoSync is set. startSync returns early when the service is
        // already running.
        if (autoSync) {
            startSync();
        }
    }

    /**
     * Without a network it shows the error instead of starting anything.
     */
    public final void startSync() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Scans running services and returns if SyncService is already among them, so a
                // resume does not launch a second copy.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (SyncService.class.getName().equals(service.service.getClassName())) {
                        return;
                    }
                }
            } catch (Exception e) {
                // Ignorar
            }

            // Also reached when the running-service lookup throws, since that exception is
            // swallowed. In that case the service is started without the duplicate check.
            startService(new Intent(activity, SyncService.class));
        } else {
            showError();
        }
    }
}
