package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.Date;

import app.util3.AppUtils;

/**
 * Records when local data was last sent to the server, under the same "UltimaSincronizacao"
 * preference that SyncManager writes and SincronizacaoActivity shows.
 */
public final class DatabaseSync {

    private DatabaseSync() {
    }

    public static void markSynced(Context context) {
        AppUtils.putPrefDate(context, "UltimaSincronizacao", new Date());
    }
}
