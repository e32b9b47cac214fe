package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.billing2.BillingManager;

import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;

/**
 * Receives the progress broadcasts of SyncService (SYNC_INICIOU, SYNC_TERMINOU, SYNC_PORCENTAGEM,
 * SYNC_SUCESSO) for the screen that registered it. Kind 5 is InicioActivity, which reloads its
 * current screen after a successful sync; kind 6 is SincronizacaoActivity and kind 7
 * SincronizacaoIntroducaoActivity, which show the percentage while the sync runs and then close,
 * refresh or offer a retry. Kind 8 is a BillingManager waiting for SyncAssinaturaService.
 */
public final class SyncProgressReceiver extends BroadcastReceiver {
    public final Object activity;
    public final int kind;

    public SyncProgressReceiver(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean iniciou = intent.getBooleanExtra("SYNC_INICIOU", false);
        boolean terminou = intent.getBooleanExtra("SYNC_TERMINOU", false);
        boolean sucesso = intent.getBooleanExtra("SYNC_SUCESSO", false);
        int porcentagem = intent.getIntExtra("SYNC_PORCENTAGEM", 0);

        switch (this.kind) {
            case 5: {
                InicioActivity inicio = (InicioActivity) this.activity;
                // Synced data may have changed the vehicles and records on screen.
                if (terminou && sucesso) {
                    inicio.selectDefaultVehicle();
                    inicio.refresh2();
                }
                return;
            }
            case 6: {
                SincronizacaoActivity sincronizacao = (SincronizacaoActivity) this.activity;
                if (!terminou) {
                    if (iniciou) {
                        sincronizacao.syncButton.setEnabled(false);
                        sincronizacao.progressLayout.setVisibility(View.VISIBLE);
                        sincronizacao.percentText.setText(porcentagem + "%");
                    }
                    return;
                }
                sincronizacao.runOnUiThread(new SyncViewUpdater(sincronizacao, 0));
                if (sucesso) {
                    sincronizacao.runOnUiThread(new SyncViewUpdater(sincronizacao, 1));
                    // An automatic sync closes the screen once done; a manual one shows the new
                    // last-sync date.
                    new Handler(Looper.getMainLooper()).postDelayed(new SincronizacaoTaskRunnable(this, sincronizacao.autoSync ? 0 : 1), 500);
                } else {
                    sincronizacao.showError();
                }
                return;
            }
            case 8: {
                // BillingManager: SyncAssinaturaService reports the start and the end of the
                // subscription sync.
                BillingManager billingManager = (BillingManager) this.activity;
                if (intent.getBooleanExtra("SYNC_ASSINATURA_INICIOU", false)) {
                    billingManager.syncInProgress = true;
                }
                if (intent.getBooleanExtra("SYNC_ASSINATURA_TERMINOU", false)) {
                    billingManager.syncInProgress = false;
                    billingManager.listener.onComplete();
                }
                return;
            }
            default: {
                SincronizacaoIntroducaoActivity introducao = (SincronizacaoIntroducaoActivity) this.activity;
                if (!terminou) {
                    if (iniciou) {
                        introducao.progressLayout.setVisibility(View.VISIBLE);
                        introducao.percentText.setText(porcentagem + "%");
                    }
                    return;
                }
                introducao.runOnUiThread(new SincronizacaoLogoRunnable(introducao, 0));
                if (sucesso) {
                    introducao.runOnUiThread(new SincronizacaoLogoRunnable(introducao, 1));
                    introducao.finishSync();
                } else {
                    introducao.showRetryDialog();
                }
            }
        }
    }
}
