/*
 * Whenever insets are applied, sets a view's left, right and bottom margins from the system bar
 * insets plus fixed dp extras. For the bottom it uses the larger of the system bar and keyboard
 * insets, so the view stays above the keyboard while it shows.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final Context context;
    public final int leftDp;
    public final int rightDp;
    public final int bottomDp;

    public WindowInsetsPaddingListener(Context context, int left, int right, int bottom) {
        this.context = context;
        this.leftDp = left;
        this.rightDp = right;
        this.bottomDp = bottom;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View target, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        int left = bars.left + UiUtils.dpToPx(this.context, (float) this.leftDp);
        int right = bars.right + UiUtils.dpToPx(this.context, (float) this.rightDp);
        // For example a bar bottom of 48 px, a keyboard of 700 px and 16 dp extra at density 2
        // give 700 + 32 = 732.
        int bottom = java.lang.Math.max(bars.bottom, ime.bottom) + UiUtils.dpToPx(this.context, (float) this.bottomDp);
        // Margins, not padding, are set; the cast needs layout params that support margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        marginLayoutParams.leftMargin = left;
        marginLayoutParams.bottomMargin = bottom;
        marginLayoutParams.rightMargin = right;
        target.setLayoutParams(marginLayoutParams);
        // Returning CONSUMED stops these insets from reaching the view's children.
        return WindowInsetsCompat.CONSUMED;
    }
}
