/*
 * Drives reminders end to end under Robolectric. The form saves an odometer reminder after a faked
 * type-search result. The daily alarm receiver and its job post a notification only for the
 * reminder due by date. The list screen shows both rows, the boot receiver reschedules the daily
 * alarm, and the WorkManager worker posts the due reminder. syncWork and saveVehicle are shared
 * helpers that the forecast and widget tests also call.
 */
package br.com.ixdavel.ctncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity;
import br.com.ixdavel.ctncar.broadcast.BootReceiver;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.notificacao.NotificacaoAlarm;
import br.com.ixdavel.ctncar.notificacao.NotificacaoJob;
import br.com.ixdavel.ctncar.notificacao.NotificacaoWorker;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Reminders: the form saves, the alarm and its job notify the due one, the list shows both. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** WorkManager as the app would start it, on a synchronous executor and an in-memory database. */
    static WorkManager syncWork(Context app) {
        // Both executors run tasks inline, so enqueue runs the work on the calling thread before
        // it returns.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run)
                .setTaskExecutor(Runnable::run).setDefaultProcessName(app.getPackageName()).build();
        // setDelegate replaces the singleton. It must come before getInstance, so that the
        // returned instance is this synchronous one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(Runnable::run), true));
        return WorkManager.getInstance(app);
    }

    /**
     * Stores an active, main vehicle and returns the DAO's size after the insert, which the
     * callers use as the vehicle id.
     */
    static int saveVehicle(Context context) {
        VeiculoDTO veiculo = new VeiculoDTO(context);
        veiculo.nome = "Carro";
        veiculo.ativo = true;
        veiculo.principal = true;
        VeiculoDao dao = new VeiculoDao(context);
        dao.insertLocal(veiculo);
        return dao.size;
    }

    @Test
    public void formSavesOdometerReminderAndTheJobNotifiesOnlyTheDueDateReminder() {
        // AsyncTasks started by the code under test run inline, so the save and the list loads
        // finish within the calls that start them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        int vehicleId = saveVehicle(app);

        Intent open = new Intent(app, CadastroLembreteActivity.class).putExtra("id_veiculo", vehicleId);
        CadastroLembreteActivity form = Robolectric.buildActivity(CadastroLembreteActivity.class, open).setup().get();
        // The click starts the search screen. The test does not run that screen; it hands the form
        // the search's result directly, as an expense type with id 1.
        form.fbTipos.clickArea.performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        Intent picked = new Intent().putExtra("search_tipo", SearchType.SEARCH_TIPO_DESPESA)
                .putExtra("search_item", new Search(1, "tipo"));
        shadowOf(form).receiveResult(search, 99, picked);
        ((EditText) form.findViewById(R.id.et_odometro)).setText("50000");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // The main looper is idled after the save so posted work completes before the database is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        LembreteDAO dao = new LembreteDAO(app);
        List<LembreteDTO> saved = dao.listByVehicle2(vehicleId);
        assertEquals(1, saved.size());
        assertEquals(50000.0, saved.get(0).valorAlerta, 0.001);
        assertEquals(1, saved.get(0).idTipoDespesa);

        // A second reminder is dated today and has no value. The job is expected to notify only
        // this one: one reminder-tagged notification whose id is dao.size, this row's id.
        LembreteDTO dated = new LembreteDTO(app);
        dated.idVeiculo = vehicleId;
        dated.idTipoDespesa = 1;
        dated.temValor = false;
        dated.temData = true;
        dated.data = new Date();
        dao.insertLocal(dated);

        AppUtils.putPrefBoolean(app, "ExibirNotificacao", true);
        // The alarm receiver is called directly. The job's work is then run on a created service
        // instance instead of waiting for it to be scheduled.
        new NotificacaoAlarm().onReceive(app, new Intent());
        NotificacaoJob job = Robolectric.buildService(NotificacaoJob.class).create().get();
        job.onHandleWork(new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int reminders = 0;
        // Only notifications tagged NotificacaoLembrete are counted, so any other notification the
        // job posts does not affect the count.
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if ("NotificacaoLembrete".equals(n.getTag())) {
                reminders++;
                assertEquals(dao.size, n.getId());
            }
        }
        assertEquals(1, reminders);

        Intent list = new Intent(app, ListagemDefaultActivity.class).putExtra("tela", 14).putExtra("id_veiculo", vehicleId);
        ListagemDefaultActivity host = Robolectric.buildActivity(ListagemDefaultActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = host.findViewById(R.id.lv_listagem);
        // After idling, the list holds both reminders: the odometer one saved by the form and the
        // dated one.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void bootSchedulesTheDailyAlarmAgain() {
        Application app = RuntimeEnvironment.getApplication();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must repeat once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void notificationWorkerRunByWorkManagerPostsTheDueReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LembreteDTO dated = new LembreteDTO(app);
        dated.idVeiculo = saveVehicle(app);
        dated.idTipoDespesa = 1;
        dated.temData = true;
        dated.data = new Date();
        LembreteDAO dao = new LembreteDAO(app);
        dao.insertLocal(dated);
        AppUtils.putPrefBoolean(app, "ExibirNotificacao", true);

        OneTimeWorkRequest request = OneTimeWorkRequest.from(NotificacaoWorker.class);
        // The work request is built first and syncWork runs before enqueue, so the worker runs
        // inside the enqueue call.
        WorkManager work = syncWork(app);
        work.enqueue(request);
        shadowOf(Looper.getMainLooper()).idle();
        // The work state is read back from the in-memory database through the future, which is
        // already complete.
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.getId()).get().getState());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by its tag and by the reminder's id, the DAO size after
        // the insert.
        assertNotNull(shadowOf(nm).getNotification("NotificacaoLembrete", dao.size));
    }
}
