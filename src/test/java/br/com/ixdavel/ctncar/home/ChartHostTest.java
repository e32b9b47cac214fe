package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.history.HistoryTest;

import chart.ComparisonChart;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The chart host opened with a chart screen id, as the history's month report opens it (129). */
@RunWith(RobolectricTestRunner.class)
public class ChartHostTest {

    @After
    public void tearDown() {
        HomeTest.forgetAppState();
    }

    @Test
    public void comparisonChartHoldsTheFuelAndExpenseTotalsOfTheVehicleInTheRange() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int vehicleId = HistoryTest.saveRecords(UpdateAndTutorialTest.app());
        Intent intent = new Intent(UpdateAndTutorialTest.app(), GraficoDefaultActivity.class)
                .putExtra("tela", 129).putExtra("id_veiculo", vehicleId)
                .putExtra("data_inicial", AppUtils.formatDateTime(new GregorianCalendar(2024, 0, 1).getTime()))
                .putExtra("data_final", AppUtils.formatDateTime(new GregorianCalendar(2024, 1, 29).getTime()));
        GraficoDefaultActivity host = Robolectric.buildActivity(GraficoDefaultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ComparisonChart chart = (ComparisonChart) host.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo);
        IPieDataSet slices = ((PieData) chart.pieChart.getData()).getDataSets().get(0);
        assertEquals(2, slices.getEntryCount());
        PieEntry fuel = slices.getEntryForIndex(0);
        PieEntry expenses = slices.getEntryForIndex(1);
        assertEquals(host.getString(R.string.abastecimento), fuel.getLabel());
        assertEquals(200f, fuel.getValue(), 0.001f);
        assertEquals(host.getString(R.string.despesa), expenses.getLabel());
        assertEquals(50f, expenses.getValue(), 0.001f);
        assertTrue(chart.legendLabels.get(1).startsWith(host.getString(R.string.despesa) + " - "));
    }
}
