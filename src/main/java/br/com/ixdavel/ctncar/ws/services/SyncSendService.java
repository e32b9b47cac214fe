/*
 * Runs SyncManager's sync with retry on the IntentService worker thread, then updates the user's
 * stored location; it broadcasts nothing.
 */
package br.com.ixdavel.ctncar.ws.services;

import app.sync.SyncManager;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import br.com.ixdavel.ctncar.db.UsuarioDAO;

public class SyncSendService extends IntentService {
    public SyncSendService() {
        super("br.com.ixdavel.ctncar.ws.services.SyncSendService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            // An exception during upload also skips the location update, and is logged.
            SyncManager uploader = new SyncManager(this);
            // The returned success flag is discarded, so the location update runs whatever the
            // sync reports.
            uploader.runSyncWithRetry();
            UsuarioDAO.atualizarLocalizacaoUsuario(this);
        } catch (Exception e) {
            Log.e("SyncSendService", "Sync upload or location update failed", e);
        }
    }
}
