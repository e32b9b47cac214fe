/*
 * Broadcasts on its own action string with SYNC_ASSINATURA_INICIOU first and
 * SYNC_ASSINATURA_TERMINOU last. Between them, only when the FezLogin preference is true and a
 * network is available, it logs in through SessionManager.loginRemote and, given a token, has
 * TaskDispatcher pull the plan. The end broadcast follows even when that work throws, since the
 * exception is caught and logged first.
 */
package br.com.ixdavel.ctncar.ws.services;

import android.app.IntentService;
import android.content.Intent;

import app.dispatch.TaskDispatcher;

import app.sync2.SessionManager;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import java.util.ArrayList;

public class SyncAssinaturaService extends IntentService {
    public SyncAssinaturaService service;
    /**
     * Kept across intents: replaced only when an intent carries LIST_IN_APP, otherwise the list
     * from an earlier intent, or null, is passed on.
     */
    public ArrayList inAppList = null;

    public SyncAssinaturaService() {
        super("br.com.ixdavel.ctncar.ws.services.SyncAssinaturaService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        service = this;
        Intent resultIntent = new Intent();
        resultIntent.setAction("br.com.ixdavel.ctncar.ws.services.SyncAssinaturaService");
        resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
        resultIntent.putExtra("SYNC_ASSINATURA_INICIOU", true);

        sendBroadcast(resultIntent);

        try {
            if (intent != null && intent.hasExtra("LIST_IN_APP")) {
                inAppList = intent.getParcelableArrayListExtra("LIST_IN_APP");
            }
            if (AppUtils.getPrefBoolean(service, "FezLogin") && AppUtils.isNetworkAvailable(service)) {
                WsToken token = SessionManager.loginRemote(service);

                if (token != null) {
                    TaskDispatcher td = new TaskDispatcher(service, token, inAppList);

                    td.syncPlanoFromServer();
                }
            }
        } catch (Exception e) {
            AppUtils.logError(service, "E000213", e);
        }

        resultIntent = new Intent();
        resultIntent.setAction("br.com.ixdavel.ctncar.ws.services.SyncAssinaturaService");
        resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
        resultIntent.putExtra("SYNC_ASSINATURA_TERMINOU", true);

        sendBroadcast(resultIntent);
    }
}
