package br.com.ixdavel.ctncar.inc;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.impl.WorkManagerImpl;

import app.sync2.SessionManager;
import app.util.NetworkUtils;

import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Robolectric builds the application from this class (its name is "Test" + the manifest's) before
 * each test. The app and its libraries keep state in static fields that outlive one test's
 * application: the database helper and cached rows, the API client bound to an earlier main
 * thread, the session, WorkManager, material's snackbar queue and AppCompat's list of activities.
 * They are dropped here, so that each test starts as a fresh install.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        dropStaticState();
        super.onCreate();
    }

    /** Also for a test that starts over as a fresh install halfway through. */
    public static void dropStaticState() {
        if (DatabaseManager.instance != null) {
            DatabaseManager.instance.close();
        }
        DatabaseManager.instance = null;
        TabelaDao.configuracaoAtual = null;
        VeiculoDao.currentVehicle = null;
        NetworkUtils.apiClient = null;
        SessionManager.clearSession();
        WorkManagerImpl.setDelegate(null);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        forgetSnackbars();
        try {
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Also for a test that looks for the next snackbar while an earlier one is still queued. */
    public static void forgetSnackbars() {
        try {
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
