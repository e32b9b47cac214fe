/*
 * Runs database work off the main thread for the sync introduction screen, then continues the flow
 * on the main thread in onPostExecute. Index 0 drops and recreates the tables, then starts the
 * sync service. Any other index calls DatabaseManager.initialize and TabelaDao.getConfiguracao,
 * then finishes the sync.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

public final class SincronizacaoTask extends AsyncTask<Void, Void, Void> {

    public final SincronizacaoIntroducaoActivity activity;
    public final int index;

    public SincronizacaoTask(SincronizacaoIntroducaoActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        switch (index) {
            case 0:
                // The lock on DatabaseManager.class only excludes other code that synchronizes on
                // the same class object while the tables are dropped and recreated.
                synchronized (DatabaseManager.class) {
                    SQLiteDatabase db = DatabaseManager.openDatabase(activity.activity);
                    DatabaseManager.instance.dropAllTables(db);
                    DatabaseManager.instance.createAllTables(db);
                }
                break;
            default:
                DatabaseManager.initialize(activity.activity);
                TabelaDao.getConfiguracao(activity.activity);
                break;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        switch (index) {
            case 0:
                super.onPostExecute(result);
                activity.startSyncService();
                break;
            default:
                super.onPostExecute(result);
                activity.finishSync();
                break;
        }
    }
}
