/*
 * Plays an animation backwards: input 0 maps to 1, and 1 to 0.
 */
package app.ui.widget;

import android.view.animation.Interpolator;

public final class ReverseInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float f) {
        return Math.abs(1.0f - f);
    }
}
