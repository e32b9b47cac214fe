/*
 * Drawable whose draw advances a timed state machine held in x, y and B. It forwards invalidate
 * and schedule requests to its own host callback, passing itself as the drawable. setAlpha keeps A
 * as the latest alpha and moves B along with it only when the two were equal.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class zak extends Drawable implements Drawable.Callback {
    public int B;
    public int A;
    /**
     * State read by draw. When it is 1, draw stamps the start time and switches to 2; when it is
     * 2, draw computes progress; it returns to 0 once progress reaches 1.
     */
    public int x;
    /**
     * Start time from SystemClock.uptimeMillis, taken when state 1 is drawn; progress is computed
     * only while this value is non-negative.
     */
    public long y;

    @Override
    public final void draw(Canvas canvas) {
        int state = this.x;
        int finished = 0;
        int complete = 1;
        if (state != 1) {
            if (state == 2 && this.y >= 0L) {
                long elapsed = SystemClock.uptimeMillis() - this.y;
                float duration = 0;
                float progress = elapsed / duration;
                // complete stays 1 only when progress is at least 1. In that case the state resets
                // to 0, so later draws skip the timing branch.
                if (!(progress >= 1.0f)) {
                    complete = 0;
                }
                if (complete != 0) {
                    this.x = 0;
                }
                this.B = (int) ((Math.min(progress, 1.0f) * duration) + 0.0f);
            }
            finished = complete;
        } else {
            this.y = SystemClock.uptimeMillis();
            this.x = 2;
        }
        if (finished != 0) {
            throw null;
        }
        throw null;
    }

    @Override
    public final int getChangingConfigurations() {
        super.getChangingConfigurations();
        throw null;
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        throw null;
    }

    @Override
    public final int getIntrinsicHeight() {
        throw null;
    }

    @Override
    public final int getIntrinsicWidth() {
        throw null;
    }

    @Override
    public final int getOpacity() {
        throw null;
    }

    /**
     * Passing this instead of the child drawable makes the host see the request as coming from
     * this drawable. With no callback attached, the request is dropped.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public final Drawable mutate() {
        throw null;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        throw null;
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, j);
        }
    }

    @Override
    public final void setAlpha(int i) {
        // Example: with A and B both 255, setAlpha(128) sets both to 128. With A at 255 and B at
        // 100, B stays 100 and only A becomes 128.
        if (this.B == this.A) {
            this.B = i;
        }
        this.A = i;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        throw null;
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }
}
