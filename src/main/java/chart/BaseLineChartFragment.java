/*
 * Base for line-chart screens. Subclasses put LineDataSet objects into dataSets, and loadData then
 * styles every set, hands them all to the LineChart and sets up axes, borders and animation.
 * initViews must run before loadData, because loadData uses the lineChart that initViews looks up.
 * The toolbar toggles change flags on the same set objects the chart already holds, so each toggle
 * only flips a flag and calls invalidate. Tapping a point shows that entry's String data in a
 * snackbar. Users without the pro version get the pro dialog for every menu item except
 * action_mais_opcoes.
 */
package chart;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.screens.ChartValueFormatter;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseLineChartFragment extends BaseChartFragment implements OnChartValueSelectedListener {
    public LineChart lineChart;

    /**
     * The toggles in onOptionsItemSelected change these same objects after the chart holds them,
     * so a change shows after invalidate without rebuilding LineData.
     */
    public final ArrayList<LineDataSet> dataSets = new ArrayList<>();
    /**
     * When true, loadData gives the x axis a ChartValueFormatter; when false the axis keeps the
     * chart's default numeric labels.
     */
    public boolean formatXAxisAsDates = true;
    public boolean highlightEnabled = true;

    @Override
    public void setup() {
        layoutId = R.layout.grafico_linha_fragment;
        legendItemRes = R.layout.grafico_legenda_linha;
        // The line variant uses chartColorsAlt32 as legendColors; the pie variant leaves
        // legendColors as the base class set it.
        legendColors = AppUtils.chartColorsAlt32;
    }

    @Override
    public final void initViews() {
        super.initViews();
        lineChart = rootView.findViewById(R.id.LC_Grafico);
        // Registering this fragment sends taps on points to onValueSelected.
        lineChart.setOnChartValueSelectedListener(this);
    }

    @Override
    public final void loadData(){
        super.loadData();
        // The typeface and text color are loaded once and shared by the value labels and both
        // axes.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        int textColor = ContextCompat.getColor(activity, R.color.texto_titulo);
        for (LineDataSet set : dataSets) {
            // Each set takes one nextColor() result and uses it for both the line and its circles,
            // so every series has a single color.
            int color = nextColor();
            set.setLineWidth(2f);
            set.setCircleRadius(4.5f);
            set.setValueTextSize(10f);
            set.setValueTextColor(textColor);
            set.setValueTypeface(tf);
            set.setColor(color);
            set.setCircleColor(color);
            set.setDrawCircles(true);
            set.setDrawFilled(false);
            // Values start hidden and fill starts off; the toolbar toggles flip these per set.
            set.setDrawValues(false);
        }

        // LineData takes a list of ILineDataSet, so the sets are copied into a list of that type;
        // the elements stay the same objects as in dataSets.
        ArrayList<ILineDataSet> dataSetsFinal = new ArrayList<>();
        dataSetsFinal.addAll(dataSets);
        LineData data = new LineData(dataSetsFinal);
        lineChart.setData(data);

        // Geral
        lineChart.getDescription().setEnabled(false);
        // Points are highlighted only by tapping, not while dragging.
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setDrawGridBackground(false);
        // Neither axis is forced to begin at zero, so the left axis fits the data range;
        // actionToggleStartzero can pin it to 0 later.
        lineChart.getAxisLeft().setStartAtZero(false);
        lineChart.getAxisRight().setStartAtZero(false);
        // Only the left axis is shown.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisRight().setDrawAxisLine(true);
        lineChart.setBorderColor(ContextCompat.getColor(activity, R.color.divisor));
        lineChart.setDrawBorders(true);

        // Legenda
        lineChart.getLegend().setEnabled(false);

        // When both isConfigDev and isConfigPrint hold, the chart appears at once; otherwise the
        // lines sweep in along x over 2000 ms.
        if (AppUtils.isConfigDev(activity) && AppUtils.isConfigPrint(activity)) {
            lineChart.animateX(0);
        } else {
            lineChart.animateX(2000);
        }

        // Eixo Y
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(textColor);
        // Asks for about six left-axis labels; false lets the chart adjust the count instead of
        // forcing exactly six, and the x axis below does the same with five.
        leftAxis.setLabelCount(6, false);

        // Eixo X
        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(textColor);
        xAxis.setLabelCount(5, false);
        xAxis.setTypeface(tf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        if(formatXAxisAsDates) {
            xAxis.setValueFormatter(new ChartValueFormatter(this, 2));
        }

        // Redraws so the new data and settings appear.
        lineChart.invalidate();
    }

    // Ações da toolbar
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items from piling up if the menu is created again; the base class
        // then runs with this menu in place.
        menu.clear();
        inflater.inflate(R.menu.grafico_linha, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Without the pro version, every item except action_mais_opcoes opens the pro dialog and
        // is consumed without acting.
        if(!TaskRequestQueue.isProAvailable(activity) && item.getItemId() != R.id.action_mais_opcoes){
            TaskRequestQueue taskRequestQueue = new TaskRequestQueue(activity);
            taskRequestQueue.showProVersionDialog(screenName);
            return true;
        }

        switch (item.getItemId()) {
            case R.id.actionTogglePinch:
                lineChart.setTouchEnabled(true);

                // enable touch and toggle pinch zoom
                if(lineChart.isPinchZoomEnabled()){
                    lineChart.setPinchZoom(false);
                }else{
                    lineChart.setPinchZoom(true);
                }
                lineChart.invalidate();
                break;
            case R.id.actionToggleFilled: {
                for (LineDataSet set : dataSets) {
                    // Each set is flipped from its own state, so the sets stay in step only while
                    // they share a state, as loadData leaves them.
                    if (set.isDrawFilledEnabled())
                        set.setDrawFilled(false);
                    else
                        set.setDrawFilled(true);
                }
                lineChart.invalidate();
                break;
            }
            case R.id.actionToggleCircles: {
                for (LineDataSet set : dataSets) {
                    if (set.isDrawCirclesEnabled())
                        set.setDrawCircles(false);
                    else
                        set.setDrawCircles(true);
                }
                lineChart.invalidate();
                break;
            }
            case R.id.actionToggleValues: {
                // Reads the sets back from the chart's data; the cast to LineDataSet holds because
                // loadData built that data only from dataSets.
                List<ILineDataSet> sets = ((LineData) lineChart.getData()).getDataSets();
                for (ILineDataSet iSet : sets) {
                    LineDataSet set = (LineDataSet) iSet;
                    set.setDrawValues(!set.isDrawValuesEnabled());
                }
                lineChart.invalidate();
                break;
            }
            case R.id.actionToggleStartzero: {
                // Toggles between pinning the left axis minimum at 0 and the data-fitted range
                // from loadData.
                YAxis axisLeft = lineChart.getAxisLeft();
                // A custom minimum exists only after setAxisMinValue; resetting it brings back the
                // automatic minimum.
                if (axisLeft.isAxisMinCustom()) {
                    axisLeft.resetAxisMinimum();
                } else {
                    axisLeft.setAxisMinValue(0f);
                }
                lineChart.invalidate();
                break;
            }
            case R.id.actionDashedLine: {
                for (LineDataSet set : dataSets) {
                    if(!set.isDashedLineEnabled()){
                        // Dashes 10 long with gaps of 10 and phase 0.
                        set.enableDashedLine(10,10,0);
                    }else{
                        set.disableDashedLine();
                    }
                }
                lineChart.invalidate();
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
        // Every item counts as handled, including ids that match no case.
        return true;
    }

    @Override
    public final void onValueSelected(Entry e, Highlight h) {
        // Entries must carry a String as their data object; any other type fails this cast with
        // ClassCastException.
        String data = (String) e.getData();
        AppUtils.showInfoSnackbar(activity, data, rootView);
    }
    @Override
    public final void onNothingSelected() {
    }
}
