// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which no registry
// here serves: a vertical axis and where its labels go.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean startAtZero = true;

    public void setPosition(YAxisLabelPosition pos) {
        position = pos;
    }

    /** When true the axis starts at 0; when false the range fits the data. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }
}
