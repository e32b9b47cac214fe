// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts), which no registry
// here serves: draws each entry as a bar (stacked entries as stacked segments) of BarData's width,
// centred on its x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Each entry becomes a bar of the data's bar width, centred on its x. Stacked parts are piled one
 * after another from zero whatever their sign, and the x range always gets half a bar of padding.
 * MPAndroidChart instead stacks negative parts below zero on their own, and adds that padding only
 * when bars are set to fit.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Groups the bars of all data sets side by side; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected float xPadding() {
        return data != null ? data.getBarWidth() / 2f : 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPxX(e.getX() - half);
                float right = toPxX(e.getX() + half);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float[] parts = e.getYVals();
                if (parts != null) {
                    float base = 0f;
                    for (int j = 0; j < parts.length; j++) {
                        paint.setColor(set.getColor(j));
                        canvas.drawRect(left, toPxY(base + parts[j]), right, toPxY(base), paint);
                        base += parts[j];
                    }
                } else {
                    paint.setColor(set.getColor(i));
                    float top = toPxY(Math.max(0f, e.getY()));
                    float bottom = toPxY(Math.min(0f, e.getY()));
                    canvas.drawRect(left, top, right, bottom, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    applyValueText(set);
                    canvas.drawText(valueText(set, e.getY()), (left + right) / 2f, toPxY(e.getY()) - dp(3), textPaint);
                }
            }
        }
    }
}
