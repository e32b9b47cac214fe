package br.com.ixdavel.ctncar.corporate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.api.AccountTest;
import br.com.ixdavel.ctncar.api.SyncTest;
import br.com.ixdavel.ctncar.api.WithApiServer;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.finance.Screens;
import br.com.ixdavel.ctncar.ws.services.SyncAssinaturaService;

import com.google.gson.JsonObject;

import java.util.Date;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Corporate tests run against the API stand-in, each from a fresh app. */
public abstract class Corporate extends WithApiServer {
    @Before
    public void freshApp() throws Exception {
        new AccountTest().freshApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Context app() { return RuntimeEnvironment.getApplication(); }

    /** Every visible text of the screen, each followed by '|'. */
    static String texts(Activity a) { return Screens.texts(a.getWindow().getDecorView()); }

    /** The view of row pos once the list is laid out. */
    static View row(RecyclerView list, int pos) {
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** A new account whose company plan on the server allows this many collaborators; the app fetches it. */
    static String corporateAdmin(int collaborators) {
        String email = AccountTest.createAccount("segredo1");
        JsonObject plan = new JsonObject();
        plan.addProperty("plano", "corporativo");
        plan.addProperty("colaboradores", collaborators);
        plan.addProperty("veiculos", 5);
        plan.addProperty("uso_corporativo", true);
        plan.addProperty("data_expiracao", AppUtils.formatDateTime(new Date(System.currentTimeMillis() + 30 * 86400000L)));
        server.plan(email, plan);
        Robolectric.buildIntentService(SyncAssinaturaService.class).create().get().onHandleIntent(new Intent());
        return email;
    }

    /** Manual sync from the sync screen, after dropping the background syncs that saves queued. */
    static void sync() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            idle();
        }
        SyncTest.syncFromScreen();
    }

    /** Logs out and drops the database, as on another phone (the app keeps the first user's row otherwise). */
    static void newPhone(Activity any) {
        SessionManager.resetPreferences(any);
        DatabaseManager.instance.close();
        DatabaseManager.instance = null;
        app().deleteDatabase("ctncar.db");
    }

    static int vehicle(String name) {
        VeiculoDTO v = new VeiculoDTO(app());
        v.nome = name; v.ativo = true; v.unidadeDistancia = 1; v.idMarca = 1; v.idTipoVeiculo = 1;
        VeiculoDao dao = new VeiculoDao(app());
        dao.insertLocal(v);
        return dao.size;
    }

    /** Screen tela of VisualizarDefaultActivity (41 collaborators, 43 vehicle-user links) for record id. */
    static Activity screen(int tela, int id) {
        Intent in = new Intent(app(), VisualizarDefaultActivity.class).putExtra("tela", tela).putExtra("id", id);
        Activity a = Robolectric.buildActivity(VisualizarDefaultActivity.class, in).setup().get();
        idle();
        return a;
    }
}
