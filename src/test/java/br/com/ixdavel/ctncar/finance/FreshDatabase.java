package br.com.ixdavel.ctncar.finance;

import br.com.ixdavel.ctncar.db.DatabaseManager;

import org.junit.After;
import org.junit.Before;

/** The app keeps its database helper in a static field: each test starts and ends on a fresh one,
 * and the spinner setting that Screens.screen turns on is cleared. */
public abstract class FreshDatabase {
    @Before
    @After
    public void freshDatabase() {
        DatabaseManager.instance = null;
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }
}
