/*
 * Draws a divider drawable under every visible child of a RecyclerView, on top of the items. The
 * horizontal span is the list width less its padding and a fixed end spacing. It is then narrowed
 * either by a start inset on the locale's reading side or by the same end spacing on the left.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;

import java.util.Locale;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Context context;
    public final Drawable divider;
    /**
     * When true the divider leaves a start gap; when false both ends keep the end spacing.
     */
    public boolean startInset = false;

    public DividerItemDecoration(Context context, boolean startInset) {
        this.context = context;
        this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        this.startInset = startInset;
    }

    public DividerItemDecoration(BaseActivity baseActivity) {
        this.context = baseActivity;
        this.divider = ContextCompat.getDrawable(baseActivity, R.drawable.line_divider);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int left = recyclerView.getPaddingLeft();
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int endSpacing = (int) this.context.getResources().getDimension(R.dimen.divisor_espaco_right);
        right -= endSpacing;
        if (this.startInset) {
            int dimension = ((int) this.context.getResources().getDimension(R.dimen.divisor_espaco_left));
            // Direction 0 puts the inset on the left. Otherwise the right edge moves in by the
            // inset on top of the end spacing, and the left keeps only the padding.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0) {
                left += dimension;
            } else {
                right -= dimension;
            }
        } else {
            left += endSpacing;
        }
        int childCount = recyclerView.getChildCount();
        int i = 0;
        while (i < childCount) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // Each divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height.
            int bottom = childAt.getBottom() + layoutParams.bottomMargin;
            this.divider.setBounds(left, bottom, right, this.divider.getIntrinsicHeight() + bottom);
            this.divider.draw(canvas);
            i++;
        }
    }
}
