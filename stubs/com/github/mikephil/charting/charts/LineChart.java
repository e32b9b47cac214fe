// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which no registry
// here serves: draws each data set as a line through its points, with optional circles, fill,
// dashes and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Each data set is drawn as straight segments through its points, in entry order. Circles are
 * always solid here, while MPAndroidChart draws them with a hole by default. The fill under the
 * line takes the line's first colour at a fixed alpha, whereas MPAndroidChart uses the data set's
 * own fill colour.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(toPxX(e.getX()), toPxY(e.getY()));
                else path.lineTo(toPxX(e.getX()), toPxY(e.getY()));
            }
            if (line != null && line.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(toPxX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), content.bottom);
                fill.lineTo(toPxX(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getColor(0));
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
            paint.setColor(set.getColor(0));
            paint.setPathEffect(line != null ? line.getDashPathEffect() : null);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPxX(e.getX());
                float py = toPxY(e.getY());
                float radius = line != null ? dp(line.getCircleRadius()) : dp(4f);
                if (line == null || line.isDrawCirclesEnabled()) {
                    paint.setColor(line != null ? line.getCircleColor() : set.getColor(0));
                    canvas.drawCircle(px, py, radius, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    applyValueText(set);
                    canvas.drawText(valueText(set, e.getY()), px, py - radius - dp(3), textPaint);
                }
            }
        }
    }
}
