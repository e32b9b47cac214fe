/*
 * Base for pie-chart screens. Subclasses add PieEntry slices to entries, and loadData wraps them
 * in one PieDataSet, colors it from legendColors and sets up labels, the hole, animation and
 * percent display. By default each slice is shown as its share of the total. The toolbar switches
 * between percent and raw values and toggles slice labels, value text and the center text.
 * Selecting a slice writes that entry's String data into the center of the chart. Without the pro
 * version, every menu item except action_mais_opcoes opens the pro dialog.
 */
package chart;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;

import java.util.ArrayList;
import java.util.List;

abstract public class BasePieChartFragment extends BaseChartFragment implements OnChartValueSelectedListener {
    /**
     * loadData3 in the revenue and service subclasses fills this list with one entry per slice,
     * each holding the slice label and a String tooltip as its data.
     */
    public final ArrayList<PieEntry> entries = new ArrayList<>();
    public PieChart pieChart;

    @Override
    public void setup() {
        layoutId = R.layout.grafico_pizza_fragment;
        // legendColors is not set here, so the slices use whatever value the base class holds.
        legendItemRes = R.layout.grafico_legenda_pizza;
    }

    @Override
    public final void initViews() {
        super.initViews();
        pieChart = rootView.findViewById(R.id.PC_Grafico);
        pieChart.setOnChartValueSelectedListener(this);
    }

    @Override
    public final void loadData() {
        super.loadData();
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        int textColor = ContextCompat.getColor(activity, R.color.texto_titulo);

        // The label is empty because the chart legend is turned off below.
        PieDataSet dataSet = new PieDataSet(entries, "");
        // createColors reads legendColors as color resource ids and turns them into color values;
        // slices take the colors in order and start over when there are more slices than colors.
        dataSet.setColors(ColorTemplate.createColors(activity.getResources(), legendColors));
        dataSet.setValueFormatter(new PercentFormatter());
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(textColor);
        dataSet.setValueTypeface(tf);

        PieData data = new PieData(dataSet);
        // Settings on PieData apply to every set it holds, here only this one, so they repeat the
        // set's own settings.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(textColor);
        data.setValueTypeface(tf);

        pieChart.setEntryLabelTextSize(12f);
        pieChart.setEntryLabelColor(textColor);
        pieChart.setEntryLabelTypeface(tf);
        pieChart.setData(data);
        // Center text starts empty and onValueSelected fills it.
        pieChart.setCenterText("");
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(true);
        pieChart.getLegend().setEnabled(false);
        // Slices are shown as shares of the total: with values 30 and 90 the labels read 25.0 %
        // and 75.0 %.
        pieChart.setUsePercentValues(true);

        if (AppUtils.isConfigDev(activity) && AppUtils.isConfigPrint(activity)) {
            // When both isConfigDev and isConfigPrint hold, the pie appears at once; otherwise it
            // animates over 1200 ms on x and 1500 ms on y.
            pieChart.animateXY(0, 0);
        } else {
            pieChart.animateXY(1200, 1500);
        }

        // Graficos
        pieChart.setCenterTextColor(textColor);
        pieChart.setCenterTextSize(13f);
        pieChart.setCenterTextTypeface(tf);
        // A friction close to 1 makes a flung pie slow down gradually.
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        // The hole is 48 % of the radius and the translucent circle 53 %, which leaves a ring 5 %
        // wide at alpha 110 of 255 around the hole.
        pieChart.setHoleRadius(48);
        pieChart.setHoleColor(ContextCompat.getColor(activity, R.color.fundo));

        pieChart.setTransparentCircleColor(ContextCompat.getColor(activity, R.color.fundo));
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(53);
        // Slices start at 0 degrees, on the right side of the pie.
        pieChart.setRotationAngle(0);

        pieChart.invalidate();
    }

    // Ações da toolbar
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.grafico_pizza, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(!TaskRequestQueue.isProAvailable(activity) && item.getItemId() != R.id.action_mais_opcoes){
            TaskRequestQueue taskRequestQueue = new TaskRequestQueue(activity);
            taskRequestQueue.showProVersionDialog(screenName);
            return true;
        }

        switch (item.getItemId()) {
            case R.id.actionTogglePercent: {
                // Flips percent mode and swaps formatters to match: PercentFormatter when turning
                // it on, otherwise DefaultValueFormatter, which shows raw sums with two decimal
                // places.
                boolean ehAtivo = pieChart.isUsePercentValuesEnabled();
                PieData pieData = (PieData) pieChart.getData();
                List<IPieDataSet> sets = pieData.getDataSets();
                for (IPieDataSet iset : sets) {
                    iset.setValueFormatter(!ehAtivo ? new PercentFormatter() : new DefaultValueFormatter(2));
                }
                pieChart.setUsePercentValues(!ehAtivo);
                pieChart.invalidate();
                break;
            }
            case R.id.actionToggleXVals: {
                // Shows or hides the slice name labels.
                pieChart.setDrawEntryLabels(!pieChart.isDrawEntryLabelsEnabled());
                pieChart.invalidate();
                break;
            }
            case R.id.actionToggleValues: {
                PieData pieData = (PieData) pieChart.getData();
                List<IPieDataSet> sets = pieData.getDataSets();
                for (IPieDataSet iset : sets) {
                    iset.setDrawValues(!iset.isDrawValuesEnabled());
                }
                pieChart.invalidate();
                break;
            }
            case R.id.actionDrawCenter: {
                // Center text set by onValueSelected stays hidden while this is off.
                if (pieChart.isDrawCenterTextEnabled())
                    pieChart.setDrawCenterText(false);
                else
                    pieChart.setDrawCenterText(true);
                pieChart.invalidate();
                break;
            }
            case R.id.action_compartilhar: {
                shareChart();
                break;
            }
            case R.id.actionSave:
                showExportNotification();
                break;
        }
        // Returns false even after handling an item, so the event is reported as not consumed.
        return false;
    }

    @Override
    public final void onValueSelected(Entry e, Highlight h) {
        // Shows the selected entry's String data, the tooltip, in the hole; a data object that is
        // not a String fails the cast.
        pieChart.setCenterText((String)e.getData());
        pieChart.invalidate();
    }

    @Override
    public final void onNothingSelected() {
    }
}
