/*
 * Checks the forecast of repeating reminders. It stores one vehicle with a service at odometer
 * 12000 on 10 Jan 2026, linked to service type 1. It then adds three repeating reminders of that
 * type, each every 5000 of distance, with different time repeats. The list query must give all
 * three the alert value 12000 + 5000 = 17000 and the expected alert dates. The form opened for one
 * of them must show the same forecast. The helper repeating stores a reminder and returns the id
 * the form is opened with.
 */
package br.com.ixdavel.ctncar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A repeating reminder is due at the last service of its type plus its distance and its period. */
@RunWith(RobolectricTestRunner.class)
public class ReminderForecastTest {

    /**
     * Builds a repeating, dated reminder of service type 1 with distance step 5000. The caller
     * chooses the time repeat, as a quantity and a period. The DAO's size after the insert is
     * returned and later passed as the reminder's "id" extra.
     */
    static int repeating(Application app, int vehicleId, int quantity, int period) {
        LembreteDTO lembrete = new LembreteDTO(app);
        lembrete.idVeiculo = vehicleId;
        lembrete.tipo = false;
        lembrete.idTipoServico = 1;
        lembrete.unicoRepetir = false;
        lembrete.temData = true;
        lembrete.repetirDistancia = 5000;
        lembrete.repetirTempo = quantity;
        lembrete.periodo = period;
        LembreteDAO dao = new LembreteDAO(app);
        dao.insertLocal(lembrete);
        return dao.size;
    }

    @Test
    public void repeatingRemindersAddTheirIntervalsToTheLastServiceInListAndForm() {
        Application app = RuntimeEnvironment.getApplication();
        int vehicleId = ReminderTest.saveVehicle(app);
        ServicoDTO servico = new ServicoDTO(app);
        servico.idVeiculo = vehicleId;
        servico.odometro = 12000;
        servico.data = new GregorianCalendar(2026, Calendar.JANUARY, 10, 9, 0).getTime();
        ServicoDao servicoDao = new ServicoDao(app);
        servicoDao.insertLocal(servico);
        ServicoTipoServicoDTO link = new ServicoTipoServicoDTO(app);
        // The DAO's size after the insert is used as the new service's id for the link row, the
        // same pattern as saveVehicle.
        link.idServico = servicoDao.size;
        link.idTipoServico = 1;
        // The service is linked to type 1, the type the reminders repeat on, so this service is
        // the last one of their type.
        new TabelaDao(app, 5).insertLocal(link);

        repeating(app, vehicleId, 6, 2);
        repeating(app, vehicleId, 10, 1);
        // The yearly reminder is kept because it is the one opened in the form below. Its due date
        // is 10 Jan 2026 plus one year, which is 10 Jan 2027.
        int yearly = repeating(app, vehicleId, 1, 3);
        List<LembreteDTO> list = new LembreteDAO(app).listByVehicle2(vehicleId);
        assertEquals(3, list.size());
        String[] expected = {"10/07/2026", "20/01/2026", "10/01/2027"};
        for (int i = 0; i < 3; i++) {
            // All three share the same distance forecast: the last service's 12000 plus the 5000
            // step.
            assertEquals(17000.0, list.get(i).valorAlerta, 0.001);
        }
        // The dates are compared as a set, because the test does not rely on the order
        // listByVehicle2 returns.
        java.util.Set<String> dates = new java.util.HashSet<>();
        for (LembreteDTO lembrete : list) {
            dates.add(new java.text.SimpleDateFormat("dd/MM/yyyy").format(lembrete.dataAlerta));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(expected)), dates);

        Intent open = new Intent(app, CadastroLembreteActivity.class).putExtra("id_veiculo", vehicleId).putExtra("id", yearly);
        CadastroLembreteActivity form = Robolectric.buildActivity(CadastroLembreteActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, form.llPrevisaoProximoLembrete.getVisibility());
        // The expected texts go through the app's own formatters, so they follow the vehicle's
        // distance unit and the locale rather than fixed strings.
        assertEquals(AppUtils.formatDistance(app, 17000, form.veiculo.getUnidadeDistancia()),
                ((TextView) form.findViewById(R.id.TV_PrevisaoOdometro)).getText().toString());
        assertEquals(AppUtils.formatDate(app, new GregorianCalendar(2027, Calendar.JANUARY, 10, 9, 0).getTime()),
                ((TextView) form.findViewById(R.id.TV_PrevisaoData)).getText().toString());
    }
}
