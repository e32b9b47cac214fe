/*
 * Sets up a bar chart screen on top of the shared chart fragment. Once the base has loaded the
 * data and built the legend rows, it styles the axes, wraps the collected data sets in one BarData
 * and animates the chart. Menu actions export, share, toggle pinch zoom or toggle value labels,
 * and all but the more-options item require the pro check. Tapping a bar shows that entry's text
 * in a snackbar.
 */
package chart;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import app.tasks.TaskRequestQueue;
import app.screens.ChartValueFormatter;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

//=======  CLASSE PAI DOS GRAFICO DE BARRA  ===========
public abstract class BarChartFragment extends BaseChartFragment implements OnChartValueSelectedListener
{
    public BarChart barChart;
    /**
     * Subclasses fill this in loadData3, which the base loadData runs before the chart styling
     * below reads it.
     */
    public final ArrayList dataSets = new ArrayList();
    public final ArrayList pendingSets = new ArrayList();


    @Override
    public final void initViews()
    {
        super.initViews();

        barChart = rootView.findViewById(R.id.B_Grafico);
        barChart.setOnChartValueSelectedListener(this);
    }

    @Override
    public void loadData()
    {
        // Must run first because it calls the subclass's loadData3, which fills dataSets, and
        // builds the legend rows; everything after this only styles and shows that data.
        super.loadData();

        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");

        int color = ContextCompat.getColor(activity, R.color.texto_titulo);

        // X Label
        XAxis xLabel = barChart.getXAxis();
        xLabel.setDrawGridLines(false);
        // A step of 1 keeps x labels at whole-number positions, so the formatter never gets
        // fractional x values.
        xLabel.setGranularity(1f);
        xLabel.setTextSize(10);
        xLabel.setTextColor(color);
        xLabel.setLabelCount(5, false);
        xLabel.setTypeface(type);
        xLabel.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabel.setValueFormatter(new ChartValueFormatter(this, 1));

        // Y Label
        YAxis yLabel = barChart.getAxisLeft();
        yLabel.setTypeface(type);
        yLabel.setTextSize(10);
        yLabel.setTextColor(color);
        yLabel.setLabelCount(6, false);
        yLabel.setAxisMinimum(0);

        //Sets de cada Barra
        ArrayList sets = new ArrayList();
        // The chart gets its own list, so later additions to dataSets do not change the data
        // already set.
        sets.addAll(dataSets);

        //Dados
        BarData data = new BarData(sets);
        data.setValueTextSize(10f);
        data.setValueTextColor(color);
        data.setValueTypeface(type);

        barChart.setData(data);

        barChart.getDescription().setEnabled(false);

        barChart.setHighlightPerDragEnabled(false);
        // Only taps select a bar; dragging does not, so scrolling never opens the snackbar.
        barChart.setHighlightPerTapEnabled(true);

        barChart.setDrawGridBackground(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisRight().setDrawAxisLine(true);

        // Borda ao redor
        barChart.setBorderColor(ContextCompat.getColor(activity, R.color.divisor));
        barChart.setDrawBorders(true);

        // Legenda
        Legend l = barChart.getLegend();
        l.setTextSize(12);
        l.setTextColor(color);

        if (AppUtils.isConfigDev(activity) && AppUtils.isConfigPrint(activity))//se for para print e dev
        {
            // In the dev-and-print configuration a zero-length animation draws the final chart at
            // once; otherwise the bars sweep in over 2000 ms.
            barChart.animateX(0);
        }
        else
        {
            barChart.animateX(2000);
        }
        barChart.invalidate();
    }

    @Override
    public void setup()
    {
        layoutId = R.layout.grafico_barra_fragment;
        legendColors = AppUtils.chartColorsAlt32;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();

        inflater.inflate(R.menu.grafico_barra, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isProAvailable = TaskRequestQueue.isProAvailable(activity);
        boolean mostrarMaisOpcoes = item.getItemId() == R.id.action_mais_opcoes;

        // The more-options item passes even without pro but matches no case below, so nothing else
        // runs for it; any other item without pro opens the pro dialog instead.
        if (isProAvailable || mostrarMaisOpcoes)
        {
            switch (item.getItemId())
            {
                //==== Mais Opcoes
                case R.id.actionSave:
                    showExportNotification();
                    break;

                case R.id.actionTogglePinch:

                    barChart.setTouchEnabled(true);

                    if (barChart.isPinchZoomEnabled())
                    {
                        barChart.setPinchZoom(false);
                    }
                    else
                        barChart.setPinchZoom(true);

                    barChart.invalidate();
                    break;

                case R.id.actionToggleValues:

                    // Each data set flips on its own, so sets that differ before the toggle still
                    // differ after it.
                    for (IDataSet set : barChart.getData().getDataSets())
                        set.setDrawValues(!set.isDrawValuesEnabled());

                    barChart.invalidate();
                    break;

                case R.id.action_compartilhar:
                    shareChart();
                    break;
            }
        }
        else
        {
            new TaskRequestQueue(activity).showProVersionDialog(screenName);
        }

        // Returns true for every item, including the pro-dialog path, so the selection is always
        // treated as handled.
        return true;
    }

    @Override
    public final void onValueSelected(Entry e, Highlight h)
    {
        // Each bar entry must carry a String as its data; any other type throws ClassCastException
        // here.
        String info = (String) e.getData();
        AppUtils.showInfoSnackbar(activity, info, rootView);
    }

    @Override
    public final void onNothingSelected()
    {

    }
}
