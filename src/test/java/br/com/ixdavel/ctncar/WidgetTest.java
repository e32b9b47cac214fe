/*
 * Covers the two home-screen widgets. For the reminders widget, the RemoteViews factory's rows
 * must be the vehicle's reminders, and a row tap must lead through StartActivity to the home
 * screen on that reminder's vehicle. For the actions widget, the configuration screen picks a
 * vehicle, and each button must open the matching module form for that vehicle. Placing the
 * reminders widget must enqueue its unique refresh work. homeThroughStart sets up an offline start
 * that skips login and tutorial. It builds StartActivity from a tap intent, then builds the home
 * from the intent that StartActivity started.
 */
package br.com.ixdavel.ctncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.finance.Screens;
import br.com.ixdavel.ctncar.widget.AcoesWidgetConfigureActivity;
import br.com.ixdavel.ctncar.widget.AcoesWidgetProvider;
import br.com.ixdavel.ctncar.widget.LembretesWidgetProvider;
import br.com.ixdavel.ctncar.widget.LembretesWidgetService;

import java.time.Duration;
import java.util.List;

import lembretes.LembretesWidgetFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The reminders widget lists the vehicle's reminders; the actions widget opens forms for its vehicle. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** A widget tap starts StartActivity (offline, past the first run); this opens the home it hands on to. */
    static InicioActivity homeThroughStart(Intent tap) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A null active network makes the start run offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppUtils.putPrefBoolean(app, "UsarSemLogin", true);
        AppUtils.putPrefBoolean(app, "ConcluiuTutorial", true);
        Robolectric.buildActivity(StartActivity.class, tap).setup();
        // The home is built from StartActivity's recorded start, so extras reach it only if
        // StartActivity passes them on. Callers then read the home's own next start.
        return Robolectric.buildActivity(InicioActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void remindersWidgetRowsAreTheVehiclesRemindersAndARowOpensTheHomeOnItsVehicle() {
        Application app = RuntimeEnvironment.getApplication();
        int vehicleId = ReminderTest.saveVehicle(app);
        LembreteDTO lembrete = new LembreteDTO(app);
        lembrete.idVeiculo = vehicleId;
        lembrete.idTipoDespesa = 1;
        lembrete.odometro = 12000;
        new LembreteDAO(app).insertLocal(lembrete);

        // The widget id extra is passed as the host would pass it when it asks for a view factory.
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(LembretesWidgetService.class)
                .create().get().onGetViewFactory(intent);
        factory.onCreate();
        // onCreate and then onDataSetChanged are called in the order the widget host uses, and the
        // count is read only after the data has been loaded.
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        RemoteViews row = factory.getViewAt(0);
        // apply inflates the RemoteViews into real views so their texts can be read. The first
        // line starts with the expense label, and the second shows the odometer as plain "12000".
        android.view.View view = row.apply(app, new FrameLayout(app));
        assertTrue(((TextView) view.findViewById(android.R.id.text1)).getText().toString()
                .startsWith(app.getString(R.string.despesa)));
        assertEquals("12000", ((TextView) view.findViewById(android.R.id.text2)).getText().toString());

        // The user has since switched to another vehicle; the row's tap carries its fill-in extras.
        AppUtils.putPrefInt(app, ReminderTest.saveVehicle(app), "VeiculoSelecionado");
        // The cached current vehicle is cleared so the newly selected vehicle preference is what
        // the home would otherwise use.
        VeiculoDao.currentVehicle = null;
        InicioActivity home = homeThroughStart(new Intent(app, StartActivity.class).putExtra("notificacao_lembrete", true)
                .putExtra("notificacao_id_veiculo", vehicleId).putExtra("notificacao_id", ((LembretesWidgetFactory) factory).lembretes.get(0).id));
        // The clock is advanced 1.5 seconds so delayed posted work runs. The home must then be on
        // the reminder's vehicle, with a dialog showing "12000".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(vehicleId, home.vehicleId);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("12000"));
    }

    @Test
    public void actionsWidgetConfiguredForAVehicleOpensEachModulesFormForThatVehicle() {
        Application app = RuntimeEnvironment.getApplication();
        ReminderTest.saveVehicle(app);
        // Two vehicles are stored and the second is configured, so the forms being opened for it
        // shows that the widget's vehicle is used and not the first one.
        int vehicleId = ReminderTest.saveVehicle(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(AcoesWidgetProvider.class, R.layout.widget_acoes);

        Intent configure = new Intent(app, AcoesWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        AcoesWidgetConfigureActivity activity = Robolectric.buildActivity(AcoesWidgetConfigureActivity.class, configure)
                .setup().get();
        // The configuration screen starts a vehicle search for a result. Feeding back the second
        // vehicle must finish the screen with RESULT_OK.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(search, 99, new Intent()
                .putExtra("search_tipo", SearchType.SEARCH_VEICULO).putExtra("search_item", new Search(vehicleId, "Carro")));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());

        widgets.getViewFor(widgetId).findViewById(R.id.btn_despesa).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(vehicleId, opened.getIntExtra("widget_id_veiculo", 0));
        // The expense button's start carries the configured vehicle and module number 2, and the
        // widget shows the vehicle's name.
        assertEquals(2, opened.getIntExtra("widget_modulo_novo_cadastro", 0));
        assertEquals("Carro", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tv_nome_veiculo)).getText().toString());

        int[] buttons = {R.id.btn_abastecimento, R.id.btn_despesa, R.id.btn_receita, R.id.btn_servico,
                R.id.btn_percurso, R.id.btn_lembrete, R.id.btn_checklist};
        // buttons and forms are matched by index, so both arrays must stay in the same order.
        Class<?>[] forms = {CadastroAbastecimentoActivity.class, CadastroDespesaActivity.class, CadastroReceitaActivity.class,
                CadastroServicoActivity.class, CadastroPercursoActivity.class, CadastroLembreteActivity.class,
                CadastroChecklistActivity.class};
        // The corporate-use flag is on for the loop so the checklist button also opens its form.
        AppUtils.putPrefBoolean(app, "PlanoDrivvoServerUsoCorporativo", true);
        for (int i = 0; i < buttons.length; i++) {
            widgets.getViewFor(widgetId).findViewById(buttons[i]).performClick();
            // Each tap goes through StartActivity to the home, and the form is the home's next
            // recorded start, carrying the vehicle id.
            homeThroughStart(shadowOf(app).getNextStartedActivity());
            Intent form = shadowOf(app).getNextStartedActivity();
            assertEquals(forms[i].getName(), form.getComponent().getClassName());
            assertEquals(vehicleId, form.getIntExtra("id_veiculo", 0));
        }
        // Without corporate use the checklist button opens no form, as the home's own menu.
        AppUtils.putPrefBoolean(app, "PlanoDrivvoServerUsoCorporativo", false);
        // Leftover recorded starts are cleared so that only a start from this tap could make the
        // null check fail.
        shadowOf(app).clearNextStartedActivities();
        widgets.getViewFor(widgetId).findViewById(R.id.btn_checklist).performClick();
        homeThroughStart(shadowOf(app).getNextStartedActivity());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void placingTheRemindersWidgetSchedulesItsMidnightRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // syncWork runs before the widget is placed, so the provider's enqueue goes to the
        // synchronous instance.
        WorkManager workManager = ReminderTest.syncWork(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.createWidget(LembretesWidgetProvider.class, R.layout.widget_lembretes);
        List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("LembretesWidgetWork").get();
        assertEquals(1, work.size());
        // Exactly one request exists under the unique name, and it stays ENQUEUED rather than
        // running at once.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
