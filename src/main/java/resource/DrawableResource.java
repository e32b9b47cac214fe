/*
 * Wraps a Drawable as a resource handle, switching behavior on a type flag. Type 0 is handled as
 * an ordinary Drawable. Any other value is handled as a GifImageDrawable in getResourceClass,
 * getSize and recycle, where the drawable is cast, so a mismatched drawable throws
 * ClassCastException there. get hands out a fresh instance when the drawable has a constant state.
 * recycle is a no-op for type 0; for GIFs it stops playback and returns frame bitmaps and decoder
 * arrays to their pools.
 */
package resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.i;

import decoder.FrameDecoder;

import load.InitializableResource;
import load.ResourceHandle;

import app.listeners.MultiTaskHandler;

import gif.FrameLoader;
import gif.FrameTarget;
import gif.GifImageDrawable;

import pool.ArrayCache;
import pool.BitmapCache;

import util.Checks;

public final class DrawableResource implements ResourceHandle, InitializableResource {
    /**
     * Only the values 0 and 1 are tested in the switches. A value of 1 takes the GIF path in every
     * method, while other values take it everywhere except initialize.
     */
    public final int type;
    public final Drawable drawable;

    public DrawableResource(Drawable drawable, int type) {
        // A null drawable is rejected here, so every method may dereference the drawable without a
        // check.
        Checks.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
        this.type = type;
    }

    @Override
    public final Class getResourceClass() {
        // Type 0 reports the wrapped drawable's runtime class; any other type reports
        // GifImageDrawable without inspecting the drawable.
        switch (type) {
            case 0:
                return this.drawable.getClass();
            default:
                return GifImageDrawable.class;
        }
    }

    @Override
    public final Object get() {
        Drawable currentDrawable = this.drawable;
        // newDrawable builds a separate Drawable from the shared constant state, so each caller
        // gets its own instance. Without a constant state, the same instance is returned to every
        // caller.
        Drawable.ConstantState constantState = currentDrawable.getConstantState();
        if (constantState == null) {
            return currentDrawable;
        } else {
            return constantState.newDrawable();
        }
    }

    @Override
    public final int getSize() {
        switch (type) {
            case 0:
                Drawable drawable = this.drawable;
                // The size is estimated at 4 bytes per pixel, so 100x50 gives 20000.
                // getIntrinsicWidth and getIntrinsicHeight return -1 when there is no intrinsic
                // size, so 50 by -1 gives -200; Math.max raises that to 1 so the size stays
                // positive.
                return Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
            default:
                FrameLoader state = ((GifImageDrawable) this.drawable).state.frameLoader;
                // The size is the first frame size, plus 4 bytes per int in the scratch array,
                // plus the raw data limit, plus one byte per pixel index. For example, 40000 +
                // 10000*4 + 5000 + 10000 = 95000.
                return state.firstFrameSize + (state.decoder.mainScratch.length * 4) +
                        (state.decoder.rawData.limit() + state.decoder.mainPixels.length);
        }
    }

    @Override
    public void initialize() {
        // prepareToDraw asks the Bitmap to build its drawing cache ahead of the first draw. Type 1
        // goes straight to the GIF's first frame. Any other type checks the runtime class, because
        // it may hold either kind of drawable.
        switch (type) {
            case 1:
                Bitmap firstFrame = ((GifImageDrawable) this.drawable).state.frameLoader.firstFrame;
                firstFrame.prepareToDraw();
                break;
            default:
                Drawable drawable = this.drawable;
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                } else if (drawable instanceof GifImageDrawable) {
                    ((GifImageDrawable) drawable).state.frameLoader.firstFrame.prepareToDraw();
                }
                break;
        }
    }

    private void noop() {
        return;
    }

    @Override
    public final void recycle() {
        switch (type) {
            case 0:
                break;
            default:
                GifImageDrawable gifDrawable = (GifImageDrawable) this.drawable;
                // Playback is stopped and the drawable marked recycled before its frame state is
                // torn down.
                gifDrawable.stop();
                gifDrawable.recycled = true;
                FrameLoader state = gifDrawable.state.frameLoader;
                // Callbacks are cleared first, so nothing is notified while frames are released.
                state.callbacks.clear();
                Bitmap bitmap = state.firstFrame;
                if (bitmap != null) {
                    // The first frame goes back to the bitmap pool and the reference is nulled, so
                    // this state cannot reuse a pooled bitmap.
                    state.bitmapPool.put(bitmap);
                    state.firstFrame = null;
                }
                state.isRunning = false;
                FrameTarget currentTarget = state.current;
                i requestManager = state.requestManager;
                // Each non-null target (current, next, pending) is passed to the request manager's
                // a method and then nulled, so a later pass skips it.
                if (currentTarget != null) {
                    requestManager.a(currentTarget);
                    state.current = null;
                }
                FrameTarget nextTarget = state.next;
                if (nextTarget != null) {
                    requestManager.a(nextTarget);
                    state.next = null;
                }
                FrameTarget pendingTarget = state.pendingTarget;
                if (pendingTarget != null) {
                    requestManager.a(pendingTarget);
                    state.pendingTarget = null;
                }
                FrameDecoder decoder = state.decoder;
                // The handler's extra field is cast to ArrayCache to release the byte and int
                // arrays, and its payload field is cast to BitmapCache to take the previous frame
                // bitmap.
                MultiTaskHandler multiTaskHandler = decoder.bitmapProvider;
                decoder.header = null;
                byte[] pixels = decoder.mainPixels;
                if (pixels != null) {
                    ((ArrayCache) multiTaskHandler.extra).release(pixels);
                }
                int[] scratch = decoder.mainScratch;
                if (scratch != null) {
                    ((ArrayCache) multiTaskHandler.extra).release(scratch);
                }
                Bitmap previousImage = decoder.previousImage;
                if (previousImage != null) {
                    ((BitmapCache) multiTaskHandler.payload).put(previousImage);
                }
                // The decoder's references are nulled after their buffers are handed back, so it
                // keeps no link to pooled objects.
                decoder.previousImage = null;
                decoder.rawData = null;
                decoder.firstFrameTransparency = null;
                byte[] block = decoder.block;
                if (block != null) {
                    ((ArrayCache) multiTaskHandler.extra).release(block);
                }
                // isCleared is set only after every target, bitmap and array has been released.
                state.isCleared = true;
                break;
        }

    }
}
