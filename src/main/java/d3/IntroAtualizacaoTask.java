package d3;

import android.os.AsyncTask;

import br.com.ixdavel.ctncar.activity.IntroducaoAtualizacaoActivity;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

/**
 * Started when the update intro opens (mode 1, its only mode): while the pages show, it sets up the
 * database and loads the configuration (which opens the database and brings its schema up to
 * date), as the second mode of SincronizacaoTask does.
 */
public final class IntroAtualizacaoTask extends AsyncTask<Void, Void, Void> {
    public final IntroducaoAtualizacaoActivity activity;
    public final int mode;

    public IntroAtualizacaoTask(IntroducaoAtualizacaoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Void doInBackground(Void... voids) {
        DatabaseManager.initialize(activity);
        TabelaDao.getConfiguracao(activity);
        return null;
    }
}
