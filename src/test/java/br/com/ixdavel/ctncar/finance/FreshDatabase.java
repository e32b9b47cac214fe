package br.com.ixdavel.ctncar.finance;

import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.fuel.FillUpFormTest;

import org.junit.After;
import org.junit.Before;

/** The app keeps its database helper in a static field: each test starts and ends on a fresh one,
 * with no snackbar queued by an earlier test, and the spinner setting that Screens.screen turns
 * on is cleared. */
public abstract class FreshDatabase {
    @Before
    @After
    public void freshDatabase() throws Exception {
        DatabaseManager.instance = null;
        FillUpFormTest.forgetSnackbars();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }
}
