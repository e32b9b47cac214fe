package br.com.ixdavel.ctncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.util3.SearchType;

import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.widget.AcoesWidgetConfigureActivity;
import br.com.ixdavel.ctncar.widget.AcoesWidgetProvider;
import br.com.ixdavel.ctncar.widget.LembretesWidgetProvider;
import br.com.ixdavel.ctncar.widget.LembretesWidgetService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The reminders widget lists the vehicle's reminders; the actions widget opens forms for its vehicle. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void remindersWidgetFactoryReturnsTheVehiclesRemindersAsRows() {
        Application app = RuntimeEnvironment.getApplication();
        int vehicleId = ReminderTest.saveVehicle(app);
        LembreteDTO lembrete = new LembreteDTO(app);
        lembrete.idVeiculo = vehicleId;
        lembrete.idTipoDespesa = 1;
        lembrete.odometro = 12000;
        new LembreteDAO(app).insertLocal(lembrete);

        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(LembretesWidgetService.class)
                .create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        RemoteViews row = factory.getViewAt(0);
        android.view.View view = row.apply(app, new FrameLayout(app));
        assertTrue(((TextView) view.findViewById(android.R.id.text1)).getText().toString()
                .startsWith(app.getString(R.string.despesa)));
        assertEquals("12000", ((TextView) view.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void actionsWidgetConfiguredForAVehicleOpensStartActivityWithVehicleAndModule() {
        Application app = RuntimeEnvironment.getApplication();
        int vehicleId = ReminderTest.saveVehicle(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(AcoesWidgetProvider.class, R.layout.widget_acoes);

        Intent configure = new Intent(app, AcoesWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        AcoesWidgetConfigureActivity activity = Robolectric.buildActivity(AcoesWidgetConfigureActivity.class, configure)
                .setup().get();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(search, 99, new Intent()
                .putExtra("search_tipo", SearchType.SEARCH_VEICULO).putExtra("search_item", new Search(vehicleId, "Carro")));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());

        widgets.getViewFor(widgetId).findViewById(R.id.btn_despesa).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(vehicleId, opened.getIntExtra("widget_id_veiculo", 0));
        assertEquals(2, opened.getIntExtra("widget_modulo_novo_cadastro", 0));
        assertEquals("Carro", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tv_nome_veiculo)).getText().toString());
    }

    @Test
    public void placingTheRemindersWidgetSchedulesItsMidnightRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManager workManager = ReminderTest.syncWork(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.createWidget(LembretesWidgetProvider.class, R.layout.widget_lembretes);
        List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("LembretesWidgetWork").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
