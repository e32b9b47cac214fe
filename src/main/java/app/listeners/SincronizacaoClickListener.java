/*
 * Handles the choices on the sync introduction screen by index. Indices 0 and 1 confirm replacing
 * data through a confirmation dialog. Indices 2 and 3 answer the restore-backup question. Index 4
 * and any other index hand control to decideSyncFlow. Dialog and network results come back through
 * a SincronizacaoIntroducaoCallback built with a different index per path: 5, 4, 2 or 3.
 */
package app.listeners;

import android.content.Intent;
import android.transition.TransitionManager;
import android.view.View;

import app.api.SyncService2;
import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.sync2.SessionManager;
import app.util.NetworkUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsSync;

public final class SincronizacaoClickListener implements View.OnClickListener {

    public final SincronizacaoIntroducaoActivity activity;
    public final int index;

    public SincronizacaoClickListener(SincronizacaoIntroducaoActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                activity.trackEvent(activity.screenName, "Substituir Dados", "Local");
                // Both confirmations use dialog type 14 and differ only in message and callback
                // index.
                AbstractDialog locale = new ConfirmationDialog(activity.activity, 14);
                locale.messageRes = R.string.substituir_dados_nuvem;
                // Index 0 pairs with callback index 5 and index 1 with 4, so the two must stay
                // matched to their messages.
                locale.dismissListener = new SincronizacaoIntroducaoCallback(activity, 5);
                locale.show();
                break;
            case 1:
                activity.trackEvent(activity.screenName, "Substituir Dados", "Nuvem");
                AbstractDialog cloud = new ConfirmationDialog(activity.activity, 14);
                cloud.messageRes = R.string.substituir_dados_local;
                cloud.dismissListener = new SincronizacaoIntroducaoCallback(activity, 4);
                cloud.show();
                break;
            case 2: {
                activity.trackEvent(activity.screenName, "Restaurar Backup", "Sim");
                TransitionManager.beginDelayedTransition(activity.rootLayout);
                activity.substituteDataLayout.setVisibility(View.GONE);
                WsSync sync = activity.syncData;
                // Opens the restore screen only when sync data exists and all six counts are zero
                // or less. A null syncData or any positive count deletes the server sync instead.
                // Example: veiculoNum 2 with the rest 0 takes the delete path.
                if (sync != null && sync.veiculoNum <= 0 && sync.tipoDespesaNum <= 0 &&
                        sync.tipoServicoNum <= 0 && sync.tipoMotivoNum <= 0 &&
                        sync.combustivelNum <= 0 && sync.postoCombustivelNum <= 0) {
                    activity.startActivity(new Intent(activity.activity, RestaurarBackupActivity.class));
                } else {
                    try {
                        // loadUsuario's result is used unchecked; any exception while building or
                        // queuing the call, such as a null user, shows the retry dialog.
                        UsuarioDTO usuario = SessionManager.loadUsuario(activity.activity, true);
                        NetworkUtils.getApiClient(activity.activity).create(SyncService2.class)
                                .deleteSync(usuario.idWeb, usuario.token)
                                .enqueue(new SincronizacaoIntroducaoCallback(activity, 2));
                    } catch (Exception mError) {
                        activity.showRetryDialog();
                    }
                }
                break;
            }
            case 3: {
                activity.trackEvent(activity.screenName, "Restaurar Backup", "Nao");
                TransitionManager.beginDelayedTransition(activity.rootLayout);
                activity.messageText.setText(R.string.iniciando_dados);
                activity.substituteDataLayout.setVisibility(View.GONE);
                activity.restoreBackupLayout.setVisibility(View.GONE);
                WsSync sync = activity.syncData;
                // Unlike case 2, a null syncData here stops at the retry dialog.
                if (sync == null) {
                    activity.showRetryDialog();
                } else if (sync.veiculoNum > 0 || sync.tipoDespesaNum > 0 ||
                        sync.tipoServicoNum > 0 || sync.tipoMotivoNum > 0 ||
                        sync.combustivelNum > 0 || sync.postoCombustivelNum > 0) {
                    // A positive count means there is server data to delete first. With all six
                    // counts at 0, task index 1 runs DatabaseManager.initialize and
                    // TabelaDao.getConfiguracao, then calls finishSync.
                    try {
                        UsuarioDTO usuario = SessionManager.loadUsuario(activity.activity, true);
                        NetworkUtils.getApiClient(activity.activity).create(SyncService2.class)
                                .deleteSync(usuario.idWeb, usuario.token)
                                .enqueue(new SincronizacaoIntroducaoCallback(activity, 3));
                    } catch (Exception mError) {
                        activity.showRetryDialog();
                    }
                } else {
                    new SincronizacaoTask(activity, 1).execute();
                }
                break;
            }
            case 4:
                activity.decideSyncFlow();
                break;
            default:
                activity.decideSyncFlow();
                break;
        }
    }
}
