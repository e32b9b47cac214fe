/*
 * Draws a fixed string as a drawable sized to the text itself. Width comes from the measured text
 * bounds and height from the font's top-to-bottom metrics. Text is right-aligned, so draw anchors
 * it at the intrinsic width, with the baseline one descent above the bottom.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class TextDrawable extends Drawable {
    public final Paint paint = new Paint();
    public final String text;
    public final Rect textBounds = new Rect();
    /**
     * Filled lazily on first use, after the paint's size is set, and shared by draw and
     * getIntrinsicHeight.
     */
    public Paint.FontMetricsInt fontMetrics;

    public TextDrawable(Context context, String s) {
        this.text = s;
        this.paint.setColor(-16777216);
        this.paint.setTextSize(TypedValue.applyDimension(2, 14.0f, context.getResources().getDisplayMetrics()));
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public final void draw(Canvas canvas) {
        float intrinsicWidth = (float) getIntrinsicWidth();
        int height = getIntrinsicHeight();
        if (this.fontMetrics == null) {
            this.fontMetrics = this.paint.getFontMetricsInt();
        }
        // With right alignment the x passed is the text's right end; the baseline at height minus
        // descent leaves room below for descenders.
        canvas.drawText(this.text, intrinsicWidth, ((float) height) - ((float) this.fontMetrics.descent), this.paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        if (this.fontMetrics == null) {
            this.fontMetrics = this.paint.getFontMetricsInt();
        }
        int i = this.fontMetrics.bottom;
        if (this.fontMetrics == null) {
            this.fontMetrics = this.paint.getFontMetricsInt();
        }
        // top is negative, so bottom minus top is the full line height; for example bottom 4 and
        // top -16 give 20.
        return i - this.fontMetrics.top;
    }

    @Override
    public final int getIntrinsicWidth() {
        // textBounds is reused, so the text is measured again on each call.
        this.paint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        return this.textBounds.width();
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
