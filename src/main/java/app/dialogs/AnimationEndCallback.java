/*
 * Listens for the end of an animated vector drawable and reacts by posting a DelayedTask, built
 * from this callback and the value 16, to the stored Handler.
 */
package app.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.tasks.DelayedTask;

public final class AnimationEndCallback extends Animatable2Compat.AnimationCallback {
    /**
     * Both fields are public, so the DelayedTask that receives this object can read the handler
     * and the drawable.
     */
    public final Handler handler;
    public final AnimatedVectorDrawableCompat drawable;

    public AnimationEndCallback(Handler handler, AnimatedVectorDrawableCompat drawable) {
        this.handler = handler;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        // The DelayedTask runs later from the handler's message queue, not inline inside the
        // animation callback.
        handler.post(new DelayedTask(this, 16));
    }
}
