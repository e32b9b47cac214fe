// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting.charts), which no
// registry here serves: the plotting area, the X axis and the two Y axes shared by bar and line
// charts, drawn simply. Pinch zoom is only remembered.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * The plotting area is laid out inside the view, shrunk by the widths of the axis labels, and the
 * ranges are worked out again on every draw. Then it draws the grid, the labels, the data clipped
 * to the area, and the axis lines. Y labels sit at even steps between the range ends, while
 * MPAndroidChart rounds its label steps to readable values.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom = false;
    private boolean drawGridBackground = true;
    private boolean drawBorders = false;
    private int borderColor = Color.BLACK;
    private boolean highlightPerDrag = true;

    /** Plotting area and ranges of the last drawing, used to map taps back to entries. */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * This flag is only stored, so dragging never highlights an entry here. MPAndroidChart
     * highlights the entry under a drag when this is enabled.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /** Extra room in x units left and right of the outermost entries (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    protected float toPxX(float x) {
        float range = xMax - xMin;
        return content.left + (range == 0f ? 0.5f : (x - xMin) / range) * content.width();
    }

    protected float toPxY(float y) {
        float range = yMax - yMin;
        return content.bottom - (range == 0f ? 0.5f : (y - yMin) / range) * content.height();
    }

    private void computeRanges() {
        Float fixedXMin = xAxis.getAxisMinimum();
        Float fixedXMax = xAxis.getAxisMaximum();
        xMin = fixedXMin != null ? fixedXMin : data.getXMin() - xPadding();
        xMax = fixedXMax != null ? fixedXMax : data.getXMax() + xPadding();
        if (xMax <= xMin) {
            xMin -= 1f;
            xMax += 1f;
        }

        float dataMin = data.getYMin();
        float dataMax = data.getYMax();
        // Only the left axis's limits and the combined y range of all data sets are used, so the
        // right axis always mirrors the left. MPAndroidChart scales the right axis on its own,
        // from the data sets that depend on it.
        Float fixedYMin = axisLeft.getAxisMinimum();
        Float fixedYMax = axisLeft.getAxisMaximum();
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) range = Math.abs(dataMax) == 0f ? 1f : Math.abs(dataMax);
        if (fixedYMin != null) {
            yMin = fixedYMin;
        } else if (axisLeft.isStartAtZero()) {
            yMin = Math.min(0f, dataMin - range * 0.1f);
            if (dataMin >= 0f) yMin = 0f;
        } else {
            yMin = dataMin - range * 0.1f;
        }
        yMax = fixedYMax != null ? fixedYMax : dataMax + range * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1f;
    }

    private void applyText(YAxis axis) {
        textPaint.setTextSize(textPx(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();

        float pad = dp(8);
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;

        int yLabels = axisLeft.getLabelCount();
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            applyText(axisLeft);
            float widest = 0f;
            for (int i = 0; i < yLabels; i++) {
                float v = yMin + (yMax - yMin) * i / (yLabels - 1);
                widest = Math.max(widest, textPaint.measureText(axisLeft.getFormattedLabel(v)));
            }
            left += widest + dp(4);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            applyText(axisRight);
            right -= textPaint.measureText(axisRight.getFormattedLabel(yMax)) + dp(4);
        }
        float xTextHeight = 0f;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setTextSize(textPx(xAxis.getTextSize()));
            xTextHeight = textPaint.getFontSpacing();
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) top += xTextHeight + dp(4);
            else bottom -= xTextHeight + dp(4);
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));

        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // Y axis grid lines and labels.
        paint.setStrokeWidth(dp(0.5f));
        for (int i = 0; i < yLabels; i++) {
            float v = yMin + (yMax - yMin) * i / (yLabels - 1);
            float py = toPxY(v);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                applyText(axisLeft);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(v), content.left - dp(4), py + textPaint.getTextSize() / 3f, textPaint);
            }
            if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
                applyText(axisRight);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(v), content.right + dp(4), py + textPaint.getTextSize() / 3f, textPaint);
            }
        }

        // X axis labels.
        if (xAxis.isEnabled()) {
            int count = xAxis.getLabelCount();
            float step = (xMax - xMin) / Math.max(1, count - 1);
            float granularity = xAxis.getGranularity();
            if (granularity > 0f) step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
            float first = granularity > 0f ? (float) Math.ceil(xMin / step) * step : xMin;
            if (xAxis.isCenterAxisLabelsEnabled()) first += step / 2f;
            textPaint.setTextSize(textPx(xAxis.getTextSize()));
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTypeface(xAxis.getTypeface());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float v = first; v <= xMax + step / 1000f && step > 0f; v += step) {
                float px = toPxX(v);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, content.top, px, content.bottom, paint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    // Labels are kept for the value the axis had before centring.
                    float value = xAxis.isCenterAxisLabelsEnabled() ? v - step / 2f : v;
                    float py = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - dp(4) : content.bottom + xTextHeight;
                    canvas.drawText(xAxis.getFormattedLabel(value), px, py, textPaint);
                }
            }
        }

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(1));
        if (drawBorders) {
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        } else {
            paint.setColor(Color.GRAY);
            if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
            if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /** Draws the entries inside the plotting area. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected Entry findEntry(float px, float py, int[] dataSetIndex) {
        if (content.isEmpty() || !content.contains(px, py)) return null;
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        int setIndex = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = toPxX(e.getX()) - px;
                float dy = toPxY(e.getY()) - py;
                float distance = dx * dx + dy * dy / 4f;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    dataSetIndex[0] = setIndex;
                }
            }
            setIndex++;
        }
        float reach = dp(48);
        return bestDistance <= reach * reach ? best : null;
    }

    /** Text of a data value, drawn above its point or bar. */
    protected String valueText(IDataSet<? extends Entry> set, float value) {
        if (set.getValueFormatter() != null) return set.getValueFormatter().getFormattedValue(value);
        return String.format("%.1f", value);
    }

    protected void applyValueText(IDataSet<? extends Entry> set) {
        textPaint.setTextSize(textPx(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTypeface(set.getValueTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}
