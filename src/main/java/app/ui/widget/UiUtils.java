/*
 * Static helpers for screen appearance: window insets, app bar and status bar colors, color
 * darkening, dp-to-pixel conversion and map marker icons. applyWindowInsets hands the margins to
 * WindowInsetsPaddingListener, which converts them from dp through dpToPx.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.Activity;
import com.google.android.material.appbar.AppBarLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public abstract class UiUtils {

    public static View cachedView;
    public static ImageView cachedImageView;
    public static RobotoTextView cachedTextView;

    public static void applyWindowInsets(Context context, View target, int bottomDp, int leftDp, int rightDp) {
        // The listener's constructor takes left, right, bottom, so the arguments are reordered
        // here to match.
        ViewCompat.setOnApplyWindowInsetsListener(target, new WindowInsetsPaddingListener(context, leftDp, rightDp, bottomDp));
    }

    /**
     * Applies the colors chosen during a screen's setup to its app bar and status bar. A color of
     * 0 means none was chosen and leaves that part as it is. lightStatusBar asks for dark status
     * bar icons.
     */
    public static void updateAppBar(Activity activity, AppBarLayout appBar, int statusBarColor, int toolbarColor, boolean lightStatusBar) {
        if (appBar != null && toolbarColor != 0) {
            appBar.setBackgroundColor(toolbarColor);
        }
        if (statusBarColor != 0) {
            if (appBar != null) {
                appBar.setStatusBarForegroundColor(statusBarColor);
            }
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
        // The status bar icon appearance is set on every call, even when neither color is.
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
    }

    /**
     * Scales each RGB channel to 80% and rounds; for example 200 becomes 160 and 255 becomes 204.
     * Alpha is scaled too only when adjustAlpha is set.
     */
    public static int darkenColor(int color, boolean adjustAlpha) {
        float r = ((float) Color.red(color)) * 0.8f;
        float g = ((float) Color.green(color)) * 0.8f;
        float b = ((float) Color.blue(color)) * 0.8f;
        if (adjustAlpha) {
            return Color.argb(Math.round(((float) Color.alpha(color)) * 0.8f), Math.round(r), Math.round(g), Math.round(b));
        }
        return Color.argb(Color.alpha(color), Math.round(r), Math.round(g), Math.round(b));
    }

    public static int dpToPx(Context context, float dip) {
        // Zero returns early without reading resources.
        if (dip == 0.0f) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, so 26.
        return (int) ((dip * density) + 0.5f);
    }

    public static BitmapDescriptor createMarkerIcon(Context context, int i) {
        Drawable drawable = context.getResources().getDrawable(i);
        int dimension = (int) context.getResources().getDimension(R.dimen.marker_icon);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // The drawable is stretched to a square bitmap whose side is the marker_icon dimension,
        // whatever its own shape.
        drawable.setBounds(0, 0, dimension, dimension);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
