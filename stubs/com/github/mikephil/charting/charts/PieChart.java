// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which no registry
// here serves: draws the slices of PieData as arcs, with the hole, the translucent ring, the
// centre text, entry labels and values; a tap selects the slice under it. Rotation by drag is
// only remembered.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Slices share maxAngle by the absolute values of their entries, starting at rotationAngle. Labels
 * and values go on the middle radius of the ring. A tapped slice is reported to the listener but
 * is never drawn shifted out, as MPAndroidChart draws a highlighted slice.
 */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface;
    private float centerTextOffsetX, centerTextOffsetY;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;
    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private float maxAngle = 360f;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextTypeface(Typeface tf) {
        centerTextTypeface = tf;
    }

    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetX = x;
        centerTextOffsetY = y;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface tf) {
        entryLabelTypeface = tf;
    }

    /** When true, values are shown as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Angle in degrees where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Degrees the whole pie spans, 360 for a full circle. */
    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    private float valueSum() {
        return data.getYValueSum();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float pad = dp(8);
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * pad;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * pad;
        float radius = Math.max(1f, Math.min(w, h) / 2f);
        float cx = getPaddingLeft() + pad + w / 2f;
        float cy = getPaddingTop() + pad + h / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);

        IPieDataSet set = data.getDataSet();
        float sum = valueSum();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * maxAngle;
            paint.setColor(set.getColor(i));
            canvas.drawArc(circle, angle, sweep, true, paint);
            angle += sweep;
        }

        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        // Labels and values sit in the middle of the ring between the hole and the edge.
        float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
        angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0f ? 0f : Math.abs(e.getY()) / sum * maxAngle;
            double middle = Math.toRadians(angle + sweep / 2f);
            float lx = cx + (float) Math.cos(middle) * labelRadius;
            float ly = cy + (float) Math.sin(middle) * labelRadius;
            angle += sweep;
            if (sweep == 0f) continue;
            boolean label = drawEntryLabels && e.getLabel() != null;
            if (label) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(textPx(entryLabelTextSize));
                textPaint.setTypeface(entryLabelTypeface);
                canvas.drawText(e.getLabel(), lx, ly, textPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && sum != 0f ? Math.abs(e.getY()) / sum * 100f : e.getY();
                String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(value) : String.format("%.1f", value);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(textPx(set.getValueTextSize()));
                textPaint.setTypeface(set.getValueTypeface());
                canvas.drawText(text, lx, label ? ly + textPaint.getFontSpacing() : ly, textPaint);
            }
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(textPx(centerTextSize));
            textPaint.setTypeface(centerTextTypeface);
            // Lines are broken only at newlines, and any spans are lost through toString.
            // MPAndroidChart lays the centre text out to wrap inside the hole and keeps its
            // styling.
            String[] lines = centerText.toString().split("\r?\n");
            float spacing = textPaint.getFontSpacing();
            float y = cy + dp(centerTextOffsetY) - spacing * (lines.length - 1) / 2f + textPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx + dp(centerTextOffsetX), y, textPaint);
                y += spacing;
            }
        }
    }

    @Override
    protected Entry findEntry(float px, float py, int[] dataSetIndex) {
        if (circle.isEmpty()) return null;
        float dx = px - circle.centerX();
        float dy = py - circle.centerY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float radius = circle.width() / 2f;
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) return null;
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        IPieDataSet set = data.getDataSet();
        float sum = valueSum();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * maxAngle;
            if (relative >= start && relative < start + sweep) {
                dataSetIndex[0] = 0;
                return set.getEntryForIndex(i);
            }
            start += sweep;
        }
        return null;
    }
}
