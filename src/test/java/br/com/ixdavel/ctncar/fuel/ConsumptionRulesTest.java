/*
 * Stores the same three fill-ups for a new vehicle with FillUpListDetailTest.store. It then reads
 * the consumption and cost per distance that the DAO's list puts on each fill-up's first rateio.
 * One test checks the plain figures, then switches two configuration fields and checks that the
 * figure moves and becomes volume per 100 km. The other test marks the closing fill-up as having
 * missed the one before it.
 */
package br.com.ixdavel.ctncar.fuel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Consumption between full tanks (AbastecimentoDAO with FuelFormatter): full 10000 (40 L), partial
 * 10300 (20 L), full 10600 (30 L), all at 5 a litre: 600 km over 50 L.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumptionRulesTest {

    /**
     * Slots 0 to 2 hold the consumption of the first three listed fill-ups, and slot 3 holds the
     * first one's cost per distance. Totals of 200, 100 and 150 at price 5 give 40, 20 and 30 L.
     */
    static double[] consumption(boolean forgotBeforeLast) {
        Context context = RuntimeEnvironment.getApplication();
        // Each call creates a new vehicle, so fill-ups from an earlier call in the same test do
        // not enter this vehicle's list.
        int idVeiculo = FillUpFormTest.newVehicle(context);
        FillUpListDetailTest.store(context, idVeiculo, 10000, 200, true);
        FillUpListDetailTest.store(context, idVeiculo, 10300, 100, false);
        FillUpListDetailTest.store(context, idVeiculo, 10600, 150, true);
        if (forgotBeforeLast) {
            AbastecimentoDAO dao = new AbastecimentoDAO(context);
            // The closing fill-up is found by its odometer, and its flag is written back before
            // the list is read, so the list sees the change.
            AbastecimentoDTO last = (AbastecimentoDTO) dao.queryFirst("Odometro=?", new String[]{"10600"}, null);
            last.esqueceuAnterior = true;
            dao.updateLocal(last);
        }
        ArrayList list = new AbastecimentoDAO(context).listByVehiclePeriod(idVeiculo, null, null, false);
        double[] result = new double[4];
        for (int i = 0; i < 3; i++) {
            result[i] = ((AbastecimentoDTO) list.get(i)).rateios.get(0).consumption;
        }
        result[3] = ((AbastecimentoDTO) list.get(0)).rateios.get(0).costPerDistance;
        return result;
    }

    @Test
    public void cycleBetweenFullTanksGivesDistanceOverVolumeInTheConfiguredFormAndPlace() {
        double[] plain = consumption(false);
        // The first two listed entries carry 600 km / 50 L = 12, and the third carries 0.
        assertEquals(12.0, plain[0], 0.001);
        assertEquals(12.0, plain[1], 0.001);
        assertEquals(0.0, plain[2], 0.001);
        // cost per km: the 20 L and 30 L put in after the opening full tank, at 5 each, over 600 km
        assertEquals(250.0 / 600.0, plain[3], 0.0001);

        ConfiguracaoDTO config = TabelaDao.getConfiguracao(RuntimeEnvironment.getApplication());
        boolean lastAverage = config.showLastRefuelAverage;
        int efficiency = config.fuelEfficiency;
        // Changes to this configuration object reach the next consumption call, so both fields are
        // restored in finally to keep later tests' figures unchanged.
        try {
            config.showLastRefuelAverage = true;
            config.fuelEfficiency = 4;
            double[] reversed = consumption(false);
            assertEquals(0.0, reversed[0], 0.001);
            // With these settings the figure shifts to entries 1 and 2 and is inverted: 50 L * 100
            // / 600 km ≈ 8.333 per 100 km.
            assertEquals(50.0 * 100.0 / 600.0, reversed[1], 0.001);
            assertEquals(50.0 * 100.0 / 600.0, reversed[2], 0.001);
        } finally {
            config.showLastRefuelAverage = lastAverage;
            config.fuelEfficiency = efficiency;
        }
    }

    @Test
    public void missedPreviousFillUpVoidsTheOpenCycle() {
        double[] forgot = consumption(true);
        // With esqueceuAnterior set on the 10600 fill-up, the 10000 to 10600 cycle has no valid
        // start, so every entry reads 0.
        assertEquals(0.0, forgot[0], 0.001);
        assertEquals(0.0, forgot[1], 0.001);
        assertEquals(0.0, forgot[2], 0.001);
    }
}
