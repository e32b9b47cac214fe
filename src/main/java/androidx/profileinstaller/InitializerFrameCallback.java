/*
 * Choreographer frame callback that hands the stored initializer, the context and the frame's
 * timestamp in nanoseconds to ProfileInstallerInitializer.c when the frame it was posted for
 * arrives.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.view.Choreographer;

public final class InitializerFrameCallback implements Choreographer.FrameCallback {

    public final Context context;
    public final ProfileInstallerInitializer initializer;

    public InitializerFrameCallback(ProfileInstallerInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        ProfileInstallerInitializer.c(this.initializer, this.context, frameTimeNanos);
    }
}
