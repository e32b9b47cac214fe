package a0;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.view.Window;

/**
 * Fades the background of an intro screen from the colour of one page to the next while the pager
 * scrolls, and the status bar with it. colors and statusBarColors hold one entry per page.
 */
public final class BackgroundColorAnimator {
    public final int[] colors;
    public final ArgbEvaluator evaluator = new ArgbEvaluator();
    public View view;
    public Window window;
    public int[] statusBarColors;

    public BackgroundColorAnimator(int[] colors) {
        this.colors = colors;
    }

    /** The view starts with the first page's colour. */
    public void attachTo(View view) {
        this.view = view;
        view.setBackgroundColor(colors[0]);
    }

    public void setStatusBarColors(Window window, int[] statusBarColors) {
        this.window = window;
        this.statusBarColors = statusBarColors;
        window.setStatusBarColor(statusBarColors[0]);
    }

    /** offset runs from 0 (page position) to 1 (the next page); the last page keeps its colour. */
    public void onPageScrolled(int position, float offset) {
        int next = Math.min(position + 1, colors.length - 1);
        if (view != null) {
            view.setBackgroundColor((Integer) evaluator.evaluate(offset, colors[position], colors[next]));
        }
        if (window != null && statusBarColors != null) {
            window.setStatusBarColor((Integer) evaluator.evaluate(offset, statusBarColors[position], statusBarColors[next]));
        }
    }
}
