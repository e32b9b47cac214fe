/*
 * Draws a white funnel filter icon for the action bar in code, sized at 24dp. getFilterIcon and
 * BadgeIcons both create a FilterDrawable, and each FilterDrawable draws one of three forms. A
 * badge text, when given, wins over the marked flag, so a FilterDrawable shows either a red circle
 * with text, or a small red dot, or the funnel alone.
 */
package app.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Action bar icons drawn in code. The filter icon is a white funnel; style 1 marks a filter in
 * use with a dot, and a badge text (see BadgeIcons) is drawn in a circle at the top right.
 */
public final class MenuIcons {

    private MenuIcons() {
    }

    public static Drawable getFilterIcon(Context context, int style) {
        // Only style 1 sets the dot; passing null as the badge text keeps the counted badge off
        // this path.
        return new FilterDrawable(context, style == 1, null);
    }

    public static final class FilterDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final boolean marked;
        public final String badgeText;
        public final int size;

        public FilterDrawable(Context context, boolean marked, String badgeText) {
            this.marked = marked;
            this.badgeText = badgeText;
            // 24dp, the size of an action bar icon.
            this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, context.getResources().getDisplayMetrics());
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);
            badgePaint.setColor(0xFFE53935);
            badgePaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            // The text height is 40% of the icon, so it fits inside the badge circle, whose
            // diameter is half the icon.
            textPaint.setTextSize(size * 0.4f);
        }

        @Override
        public void draw(Canvas canvas) {
            float s = size;
            Path funnel = new Path();
            // Coordinates are fractions of size: at 24dp on a density-2 screen size is 48px, so
            // the funnel's top edge runs from x 6 to 42 at y 9.6 and the stem ends at y 40.8.
            funnel.moveTo(s * 0.125f, s * 0.2f);
            funnel.lineTo(s * 0.875f, s * 0.2f);
            funnel.lineTo(s * 0.58f, s * 0.55f);
            funnel.lineTo(s * 0.58f, s * 0.85f);
            funnel.lineTo(s * 0.42f, s * 0.75f);
            funnel.lineTo(s * 0.42f, s * 0.55f);
            funnel.close();
            canvas.drawPath(funnel, paint);
            // The badge is checked first, so a drawable with both a badge text and marked set
            // shows only the badge.
            if (badgeText != null) {
                float r = s * 0.25f;
                // The radius is a quarter of size, so the circle touches the top and right edges:
                // with size 48 it is centred at (36, 12) with radius 12.
                canvas.drawCircle(s - r, r, r, badgePaint);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down until the text is centred on the circle's middle.
                canvas.drawText(badgeText, s - r, r - (fm.ascent + fm.descent) / 2f, textPaint);
            } else if (marked) {
                canvas.drawCircle(s * 0.85f, s * 0.15f, s * 0.12f, badgePaint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            // Only the funnel paint takes the alpha and colour filter; the red badge, the dot and
            // the badge text keep their own paints unchanged.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The funnel leaves transparent pixels around it, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
