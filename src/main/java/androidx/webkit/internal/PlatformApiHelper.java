/*
 * Static pass-throughs to Android framework and Material calls for font weight, WebView tracing,
 * audio volume, display cutouts, package and process info, job scheduling and network requests.
 * Each method makes one call or field access and returns any result unchanged, and none keeps
 * state.
 */
package androidx.webkit.internal;

import android.app.Application;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.NetworkRequest;
import android.view.DisplayCutout;
import android.view.WindowManager;
import android.webkit.TracingConfig;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class PlatformApiHelper {
    public static int getTypefaceWeight(final Typeface typeface) {
        return typeface.getWeight();
    }

    public static TracingConfig.Builder setTracingMode(final TracingConfig.Builder builder, final int tracingMode) {
        return builder.setTracingMode(tracingMode);
    }

    /**
     * Adds the list's categories to any already set on the builder and returns that same builder
     * for chaining.
     */
    public static TracingConfig.Builder addTracingCategories(final TracingConfig.Builder builder, final List list) {
        return builder.addCategories(list);
    }

    /**
     * The stream type is fixed at 3 for every caller, so other streams need a different helper.
     */
    public static int getMinStreamVolume(final AudioManager audioManager) {
        return audioManager.getStreamMinVolume(3);
    }

    /**
     * The safe-inset getters here return pixel distances from each screen edge that keep content
     * clear of the cutout.
     */
    public static int getSafeInsetRight(final DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    /**
     * The long version code carries versionCode in its lower 32 bits and versionCodeMajor in the
     * upper 32.
     */
    public static long getLongVersionCode(final PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }

    public static int getLayoutInDisplayCutoutMode(final WindowManager.LayoutParams layoutParams) {
        return layoutParams.layoutInDisplayCutoutMode;
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static Executor getMainExecutor(final Context context) {
        return context.getMainExecutor();
    }

    /**
     * Always passes true; this helper cannot clear the flag.
     */
    public static void setImportantWhileForeground(final JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(final JobInfo.Builder builder, final NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void setLayoutInDisplayCutoutMode(final WindowManager.LayoutParams layoutParams, final int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    /**
     * Colour 0 is fully transparent, so the bar draws no ambient shadow; clearOutlineSpotShadow
     * does the same for the spot shadow.
     */
    public static void clearOutlineAmbientShadow(final BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(0);
    }

    public static boolean isIsolatedProcess() {
        return android.os.Process.isIsolated();
    }

    /**
     * Reports whether the request asks for the given transport; hasCapability does the same for
     * capabilities.
     */
    public static boolean hasTransport(final NetworkRequest networkRequest, final int n) {
        return networkRequest.hasTransport(n);
    }

    public static int getSafeInsetBottom(final DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static void clearOutlineSpotShadow(final BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(0);
    }

    public static boolean hasCapability(final NetworkRequest networkRequest, final int capability) {
        return networkRequest.hasCapability(capability);
    }

    public static int getSafeInsetLeft(final DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetTop(final DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }
}
