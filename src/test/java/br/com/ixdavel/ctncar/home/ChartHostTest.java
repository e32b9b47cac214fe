/*
 * Opens the chart host activity directly with a chart screen code, a vehicle and a date range from
 * 1 January to 29 February 2024, and reads the chart fragment placed in its content frame. The pie
 * test checks that fuel and expenses are split into two slices. The bar test checks monthly
 * expense and revenue totals. The line test checks odometer readings with their days. The last
 * test checks that a vehicle with no records in the range gets bar data with no data sets. Records
 * come from HistoryTest.saveRecords, with AsyncTask work run inline.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.history.HistoryTest;

import chart.ComparisonChart;
import chart.ExpenseIncomeBarChart;
import chart.OdometerChart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The chart host opened with a chart screen id (pie 129, bar 149, line 131), as the general report opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChartHostTest {

    static int saveRecords() {
        // The inline executor is set before saving, so each caller's later screen loads also run
        // inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return HistoryTest.saveRecords(UpdateAndTutorialTest.app());
    }

    /** Opens chart screen tela for the vehicle over Jan-Feb 2024, as the general report's chart spinner does. */
    static GraficoDefaultActivity open(int tela, int vehicleId) {
        // The range covers every saved record, and id 0 is passed along with the vehicle id.
        Intent intent = new Intent(UpdateAndTutorialTest.app(), GraficoDefaultActivity.class)
                .putExtra("tela", tela).putExtra("id_veiculo", vehicleId).putExtra("id", 0)
                .putExtra("data_inicial", AppUtils.formatDateTime(day(2024, 0, 1)))
                .putExtra("data_final", AppUtils.formatDateTime(day(2024, 1, 29)));
        GraficoDefaultActivity host = Robolectric.buildActivity(GraficoDefaultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    static Date day(int year, int month, int day) {
        // The month is zero-based, so day(2024, 1, 29) is 29 February.
        return new GregorianCalendar(year, month, day).getTime();
    }

    @Test
    public void comparisonChartHoldsTheFuelAndExpenseTotalsOfTheVehicleInTheRange() {
        GraficoDefaultActivity host = open(129, saveRecords());
        ComparisonChart chart = (ComparisonChart) host.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo);
        IPieDataSet slices = ((PieData) chart.pieChart.getData()).getDataSets().get(0);
        // Only two slices, fuel and expenses; the revenue of 80 gets no slice.
        assertEquals(2, slices.getEntryCount());
        PieEntry fuel = slices.getEntryForIndex(0);
        PieEntry expenses = slices.getEntryForIndex(1);
        assertEquals(host.getString(R.string.abastecimento), fuel.getLabel());
        // The two fill-ups of 100 each sum to 200.
        assertEquals(200f, fuel.getValue(), 0.001f);
        assertEquals(host.getString(R.string.despesa), expenses.getLabel());
        assertEquals(50f, expenses.getValue(), 0.001f);
        // The expense legend entry begins with the expense label followed by " - ".
        assertTrue(chart.legendLabels.get(1).startsWith(host.getString(R.string.despesa) + " - "));
    }

    @Test
    public void expenseIncomeBarsAndOdometerLineHoldTheMonthlyTotalsAndReadings() {
        int vehicleId = saveRecords();
        GraficoDefaultActivity host = open(149, vehicleId);
        ExpenseIncomeBarChart bars = (ExpenseIncomeBarChart) host.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo);
        List<IBarDataSet> sets = bars.barChart.getBarData().getDataSets();
        assertEquals(2, sets.get(0).getEntryCount());
        assertEquals(host.getString(R.string.despesas), sets.get(0).getLabel());
        assertEquals(host.getString(R.string.receitas), sets.get(1).getLabel());
        // January has the fill-ups' 200 as expense and no revenue; February has the toll of 50
        // against revenue of 80.
        float[][] expected = {{200f, 0f}, {50f, 80f}};
        for (int month = 0; month < 2; month++) {
            assertEquals(expected[month][0], sets.get(0).getEntryForIndex(month).getY(), 0.001f);
            assertEquals(expected[month][1], sets.get(1).getEntryForIndex(month).getY(), 0.001f);
            assertEquals(AppUtils.formatMonthYear(host, day(2024, month, 1)),
                    bars.barChart.getXAxis().getFormattedLabel(month + 0.5f));
        }

        host = open(131, vehicleId);
        OdometerChart line = (OdometerChart) host.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo);
        ILineDataSet readings = ((LineData) line.lineChart.getData()).getDataSets().get(0);
        // The label uses distance unit 1, the unit saved on the vehicle.
        assertEquals(AppUtils.getOdometroLabel(host, 1), readings.getLabel());
        assertEquals(3, readings.getEntryCount());
        Date[] dates = {day(2024, 0, 10), day(2024, 0, 20), day(2024, 1, 5)};
        // The readings are the two fill-ups and the expense; the revenue at 1500 is not among
        // them.
        float[] odometers = {1000f, 1300f, 1400f};
        for (int i = 0; i < 3; i++) {
            Entry e = readings.getEntryForIndex(i);
            assertEquals(odometers[i], e.getY(), 0.001f);
            // x is the reading's day in epoch ms, as exact as a float holds it; the tap text names the day.
            assertEquals(dates[i].getTime(), e.getX(), 131072f);
            assertTrue(((String) e.getData()).endsWith(": " + AppUtils.formatDate(host, dates[i])));
        }
    }

    @Test
    public void expenseIncomeBarsOfAVehicleWithoutRecordsInTheRangeShowNoDataSets() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VeiculoDTO car = new VeiculoDTO(UpdateAndTutorialTest.app());
        car.nome = "Car";
        VeiculoDao dao = new VeiculoDao(UpdateAndTutorialTest.app());
        dao.insertLocal(car);

        // The vehicle has no records at all, so nothing falls in the range.
        GraficoDefaultActivity host = open(149, dao.size);

        ExpenseIncomeBarChart bars = (ExpenseIncomeBarChart) host.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo);
        assertEquals(0, bars.barChart.getBarData().getDataSetCount());
    }
}
