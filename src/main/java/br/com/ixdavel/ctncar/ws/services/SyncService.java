/*
 * Runs a sync with retry and reports it by broadcast: envia copies all five fields into one
 * intent, sent once with inicio set before work begins and once with termino set at the end.
 * sucesso carries the sync result, and is false if the sync or the location update throws; the
 * final broadcast is sent either way.
 */
package br.com.ixdavel.ctncar.ws.services;

import app.sync.SyncManager;

import android.app.IntentService;
import android.content.Intent;

import app.dispatch3.TaskAdapter;

import br.com.ixdavel.ctncar.db.UsuarioDAO;

public class SyncService extends IntentService {
    public boolean inicio = false;
    public boolean termino = false;
    public boolean sucesso = false;
    /**
     * This class's own code never changes these from 0 and null; each broadcast carries whatever
     * they hold when envia runs.
     */
    public int porcentagem = 0;
    public String veiculo = null;

    public SyncService() {
        super("br.com.ixdavel.ctncar.ws.services.SyncService");
    }

    public final void envia() {
        Intent resultIntent = new Intent();
        resultIntent.setAction("br.com.ixdavel.ctncar.ws.services.SyncService");
        resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
        resultIntent.putExtra("SYNC_INICIOU", inicio);
        resultIntent.putExtra("SYNC_TERMINOU", termino);
        resultIntent.putExtra("SYNC_PORCENTAGEM", porcentagem);
        resultIntent.putExtra("SYNC_VEICULO", veiculo);
        resultIntent.putExtra("SYNC_SUCESSO", sucesso);
        sendBroadcast(resultIntent);
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            inicio = true;
            envia();
            SyncManager sync = new SyncManager(this);
            sync.syncProgress = new TaskAdapter(this, 13);
            sucesso = sync.runSyncWithRetry();
            UsuarioDAO.atualizarLocalizacaoUsuario(this);
        } catch (Exception e) {
            sucesso = false;
        }

        termino = true;
        envia();
    }
}
