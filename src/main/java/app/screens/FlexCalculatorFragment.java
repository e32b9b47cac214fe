/*
 * Flex fuel calculator screen: it compares the ethanol price, as a percentage of the gasoline
 * price, with a chosen threshold, then shows a two-bar chart and which fuel to use. loadData
 * restores the inputs kept on the hosting VisualizarFragmentActivity, fills the fields and runs
 * showResult when both prices are positive. showResult validates the fields, stores them through
 * saveInputs, draws the chart and picks a recommendation. onPause also calls saveInputs so the
 * inputs survive leaving the screen. calculator is shared by all three and must be set by loadData
 * before showResult or saveInputs runs.
 */
package app.screens;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import app.listeners.ViewFocusListener;
import app.ui.listeners.ClickHandler;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarFragmentActivity;
import br.com.ixdavel.ctncar.db.CalculadoraFlexDTO;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import app.util3.NumberFieldUtils;

import java.util.ArrayList;
import java.util.List;

public class FlexCalculatorFragment extends BaseFragment {
    public BarChart barChart;
    public RobotoEditText gasolinePriceEdit, ethanolPriceEdit, percentageEdit;
    public AppCompatSeekBar percentageSeekBar;
    public RobotoTextView gasolineRecommendedText, ethanolRecommendedText;

    /**
     * The same object is handed to the host activity by saveInputs, so the values in it are what
     * the next loadData restores.
     */
    public CalculadoraFlexDTO calculator;
    public final SeekBarHandler seekBarListener = new SeekBarHandler(this);
    public final ViewFocusListener focusListener = new ViewFocusListener(this, 2);
    public final ClickHandler calculateClickListener = new ClickHandler(this, 26);

    @Override
    public final void setup() {
        layoutId = R.layout.calculadora_flex_fragment;
        screenName = "Calculadora Flex";
    }

    @Override
    public final void initViews() {
        barChart = rootView.findViewById(R.id.BC_Grafico);
        RobotoButton calculateBtn = rootView.findViewById(R.id.BTN_Calcular);
        calculateBtn.setOnClickListener(calculateClickListener);
        gasolineRecommendedText = rootView.findViewById(R.id.TV_RecomendadoGasolina);
        ethanolRecommendedText = rootView.findViewById(R.id.TV_RecomendadoEtanol);

        percentageSeekBar = rootView.findViewById(R.id.sb_porctntagem);
        percentageEdit = rootView.findViewById(R.id.et_porcentagem);
        gasolinePriceEdit = rootView.findViewById(R.id.et_gasolina);
        gasolinePriceEdit.configureNumberInput();
        ethanolPriceEdit = rootView.findViewById(R.id.et_etanol);
        ethanolPriceEdit.configureNumberInput();

    }

    @Override
    public final void loadData() {
        // proListener must be a VisualizarFragmentActivity. Stored input wins; otherwise
        // both prices start at zero and the threshold at 70.
        if(((VisualizarFragmentActivity) proListener).calculatorData != null) {
            calculator = ((VisualizarFragmentActivity) proListener).calculatorData;
        } else {
            calculator = new CalculadoraFlexDTO();
            calculator.gasolinePrice = 0.0;
            calculator.ethanolPrice = 0.0;
            calculator.percentage = 70;
        }
        // fixed sample prices when both the dev and print settings are on
        if(AppUtils.isConfigDev(activity) && AppUtils.isConfigPrint(activity)) {
            calculator.ethanolPrice = 2.951;
            calculator.gasolinePrice = 3.764;
        }
        // The threshold is shown in both the seek bar and the text field, but saveInputs reads it
        // back only from the seek bar.
        percentageSeekBar.setProgress(calculator.percentage);
        percentageEdit.setText(String.valueOf(calculator.percentage));
        // A price of zero leaves the field empty rather than showing a formatted 0; showResult
        // treats an empty field as missing.
        gasolinePriceEdit.setText(calculator.gasolinePrice > 0.0 ? AppUtils.formatAmount(calculator.gasolinePrice, activity) : "");
        ethanolPriceEdit.setText(calculator.ethanolPrice > 0.0 ? AppUtils.formatAmount(calculator.ethanolPrice, activity) : "");
        if(calculator.gasolinePrice > 0.0 && calculator.ethanolPrice > 0.0) {
            showResult();
        } else {
            // With no usable prices, both bars are zero, so drawChart hides the chart and no
            // recommendation is visible.
            drawChart(0.0f,0.0f);
            gasolineRecommendedText.setVisibility(View.GONE);
            ethanolRecommendedText.setVisibility(View.GONE);
        }

        percentageEdit.setOnFocusChangeListener(focusListener);
        // The seek bar listener is attached after setProgress above, so restoring the stored
        // threshold does not reach it.
        percentageSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving on pause keeps whatever was typed even if Calculate was never pressed.
        saveInputs();
    }

    /**
     * Both labels are hidden first, so at most one is visible after a successful run and none
     * after a validation error.
     */
    public final void showResult() {
        gasolineRecommendedText.setVisibility(View.GONE);
        ethanolRecommendedText.setVisibility(View.GONE);

        // An empty field and a value that parses to zero both count as missing. Gasoline is
        // checked first, so only one field error is shown per attempt.
        if (gasolinePriceEdit.getText().toString().equals("") || NumberFieldUtils.getDouble(gasolinePriceEdit) == 0) {
            showFieldError(R.string.preco_gasolina, R.id.ti_gasolina);
            gasolinePriceEdit.requestFocus();
        } else if (ethanolPriceEdit.getText().toString().equals("") || NumberFieldUtils.getDouble(ethanolPriceEdit) == 0) {
            showFieldError(R.string.preco_etanol, R.id.ti_etanol);
            ethanolPriceEdit.requestFocus();
        } else {
            // saveInputs copies the fields into calculator before the ratio below is computed from
            // it.
            saveInputs();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(gasolinePriceEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(ethanolPriceEdit.getWindowToken(), 0);

            // Ethanol price as a percentage of gasoline price, e.g. 2.951 / 3.764 × 100 ≈ 78.4.
            // The gasoline price cannot be zero here because the first branch above catches that
            // case.
            double ethanolPercentage = (calculator.ethanolPrice / calculator.gasolinePrice) * 100;
            // The gasoline bar is fixed at 100, so the ethanol bar reads directly as a share of
            // it.
            drawChart(100.0f, (float) ethanolPercentage);

            // Ethanol pays up to the threshold itself. With threshold 70 and ratio 78.4, gasoline
            // is recommended, and a ratio of exactly 70 recommends ethanol.
            if(calculator.percentage >= ethanolPercentage) {
                ethanolRecommendedText.setVisibility(View.VISIBLE);
            } else {
                gasolineRecommendedText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the whole chart on each call: x = 0 is the gasoline bar and x = 1 the ethanol bar,
     * and both values are labelled as percentages. When either value is 0, the chart is hidden and
     * its axis lines and x labels are turned off.
     */
    public final void drawChart(float gasPercentage, float ethPercentage) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/Roboto-Regular.ttf");
        int color = ContextCompat.getColor(activity, R.color.texto);

        List<BarEntry> chartData = new ArrayList<>();
        chartData.add(new BarEntry(0f, gasPercentage));
        chartData.add(new BarEntry(1f, ethPercentage));

        BarDataSet barDataSet = new BarDataSet(chartData, "");
        barDataSet.setColors(ColorTemplate.createColors(activity.getResources(), AppUtils.chartColors2));

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);

        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(12);
        barData.setValueTypeface(typeface);
        barData.setValueTextColor(color);
        barData.setValueFormatter(new PercentFormatter());

        // loadData relies on this rule when it calls drawChart(0, 0) to clear the chart.
        barChart.setVisibility(gasPercentage != 0.0f && ethPercentage != 0.0f ? View.VISIBLE : View.GONE);
        barChart.setData(barData);
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setBorderColor(ContextCompat.getColor(activity, R.color.divisor));
        barChart.setDrawBorders(true);
        // The same two settings that load the sample prices in loadData also turn off the
        // three-second bar animation.
        if(AppUtils.isConfigDev(activity) && AppUtils.isConfigPrint(activity)) {
            barChart.animateY(0);
        } else {
            barChart.animateY(3000);
        }

        YAxis yLeft = barChart.getAxisLeft();
        yLeft.setTypeface(typeface);
        yLeft.setDrawAxisLine(gasPercentage != 0.0f && ethPercentage != 0.0f);
        yLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeft.setTextSize(12f);
        yLeft.setValueFormatter(new PercentFormatter());
        yLeft.setTextColor(color);
        // Both y-axes use about five labels and start at zero, so bar heights stay proportional to
        // the percentages.
        yLeft.setLabelCount(5, false);
        yLeft.setAxisMinValue(0);

        YAxis yRight = barChart.getAxisRight();
        yRight.setTypeface(typeface);
        yRight.setDrawAxisLine(gasPercentage != 0.0f && ethPercentage != 0.0f);
        yRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yRight.setTextSize(12f);
        yRight.setValueFormatter(new PercentFormatter());
        yRight.setTextColor(color);
        yRight.setLabelCount(5, false);
        yRight.setAxisMinValue(0);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(gasPercentage != 0.0f && ethPercentage != 0.0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(color);
        xAxis.setTypeface(typeface);
        xAxis.setLabelCount(2, false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ChartValueFormatter(this, 0));

        // Forces a redraw with the data and axis settings just applied.
        barChart.invalidate();
    }

    /**
     * Reads both price fields and the seek bar into calculator, then hands it to the host
     * activity, where loadData finds it the next time the fragment loads.
     */
    public final void saveInputs() {
        double gasPrice = NumberFieldUtils.getDouble(gasolinePriceEdit);
        double ethPrice = NumberFieldUtils.getDouble(ethanolPriceEdit);

        calculator.gasolinePrice = gasPrice;
        calculator.ethanolPrice = ethPrice;
        calculator.percentage = percentageSeekBar.getProgress();

        ((VisualizarFragmentActivity) proListener).calculatorData = calculator;
    }

}
