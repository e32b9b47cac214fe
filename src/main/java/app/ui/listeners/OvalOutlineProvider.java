/*
 * Gives a view an oval outline that fills its current width and height, which Android uses for the
 * view's elevation shadow; every mode produces the same oval.
 */
package app.ui.listeners;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class OvalOutlineProvider extends ViewOutlineProvider {
    public final int mode;

    public OvalOutlineProvider(int mode) {
        this.mode = mode;
    }
    @Override
    public final void getOutline(View view, Outline outline) {
        switch (mode) {
            default:
                // The size is read at each call, so the oval follows layout changes.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                break;
        }
    }
}
