/*
 * Static pass-throughs to WebView, service worker settings, JobScheduler content triggers,
 * connectivity callbacks and java.util.Optional, several typed against ads-library functional
 * types. One helper shuts an executor down and blocks until it ends. There are no fields, so no
 * state is kept between calls.
 */
package androidx.webkit.internal;

import android.app.Activity;
import android.app.job.JobInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.internal.client.zzdy;
import com.google.android.gms.internal.ads.d3_2;
import com.google.android.gms.internal.ads.z5_2;
import com.google.android.gms.internal.ads.zzdkx;
import com.google.android.gms.internal.ads.zzdky;
import com.google.android.gms.internal.ads.zzfjl;
import com.google.android.gms.internal.ads.zzfjm;
import com.google.android.gms.internal.ads.zzfjn;
import com.google.android.gms.internal.ads.zzfjo;

import java.util.Optional;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;

public abstract class WebkitApiHelper {

    /**
     * Uses the request-based shouldOverrideUrlLoading overload, so the client sees the method,
     * headers and redirect flag, not only a URL.
     */
    public static boolean shouldOverrideUrl(final WebViewClient webViewClient, final WebView webView, final WebResourceRequest webResourceRequest) {
        return webViewClient.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    /**
     * n is a delay in milliseconds, as is the value passed to setContentUpdateDelay.
     */
    public static void setContentMaxDelay(final JobInfo.Builder builder, long n) {
        builder.setTriggerContentMaxDelay(n);
    }

    public static int getCacheMode(final ServiceWorkerWebSettings serviceWorkerWebSettings) {
        return serviceWorkerWebSettings.getCacheMode();
    }

    /**
     * n holds the TriggerContentUri flags: 0 watches only that URI, while
     * FLAG_NOTIFY_FOR_DESCENDANTS also covers child URIs.
     */
    public static JobInfo.TriggerContentUri createTriggerContentUri(final Uri uri, final int n) {
        return new JobInfo.TriggerContentUri(uri, n);
    }

    public static Class getConsumerClass() {
        return Consumer.class;
    }

    public static void registerDefaultNetwork(final ConnectivityManager connectivityManager, final d3_2 defaultNetworkCallback) {
        connectivityManager.registerDefaultNetworkCallback(defaultNetworkCallback);
    }

    public static void setContentUpdateDelay(final JobInfo.Builder builder, long n) {
        builder.setTriggerContentUpdateDelay(n);
    }

    public static void addContentUri(final JobInfo.Builder builder, final JobInfo.TriggerContentUri triggerContentUri) {
        builder.addTriggerContentUri(triggerContentUri);
    }

    /**
     * orElse(0) boxes 0 as an Integer. An empty Optional therefore yields Integer 0, while a
     * present one yields its own value of any type, so callers must cast to suit.
     */
    public static Object orElseZero(final Optional optional) {
        return optional.orElse(0);
    }

    public static Optional emptyOptional() {
        return Optional.empty();
    }

    /**
     * ofNullable turns null into an empty Optional instead of throwing, as optionalJson does too.
     */
    public static Optional optionalOf(final zzdy adClientOption) {
        return Optional.ofNullable(adClientOption);
    }

    /**
     * map gives an empty Optional when the input is empty or the function returns null.
     */
    public static Optional mapOptional(final Optional optional, final zzdkx function) {
        return optional.map(function);
    }

    public static Optional mapOptionalByKey(final Optional optional, final zzdky function) {
        return optional.map(function);
    }

    public static Optional optionalJson(final JSONObject jsonObject) {
        return Optional.ofNullable(jsonObject);
    }

    public static Optional getPollAdTag() {
        return Optional.of("poll_ad");
    }

    public static void setCacheMode(final ServiceWorkerWebSettings serviceWorkerWebSettings, final int cacheMode) {
        serviceWorkerWebSettings.setCacheMode(cacheMode);
    }

    // Shuts the executor down and waits until it has terminated; above SDK 23 the common pool is left alone.
    // An interrupt while waiting forces shutdownNow() and is re-raised once termination is reached.
    public static void shutdownAndAwait(final z5_2 threadPoolService) {
        // ForkJoinPool.commonPool() is not affected by shutdown(). Example: on SDK 30 the common
        // pool returns at once while any other executor goes on; on SDK 23 every executor goes on.
        if (Build.VERSION.SDK_INT <= 23 || threadPoolService != ForkJoinPool.commonPool()) {
            boolean terminated = threadPoolService.isTerminated();
            if (!terminated) {
                threadPoolService.shutdown();
                boolean interrupted = false;
                int unusedFlags = 5 | 0;
                // Waits in one-day slices. A false return after a timeout just starts another
                // wait, so this blocks for as long as tasks keep running.
                while (!terminated) {
                    try {
                        terminated = threadPoolService.awaitTermination(1L, TimeUnit.DAYS);
                    }
                    catch (InterruptedException ex) {
                        // Only the first interrupt escalates to shutdownNow, which tries to stop
                        // running tasks. Later interrupts are absorbed and waiting continues until
                        // termination.
                        if (!interrupted) {
                            threadPoolService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // Catching InterruptedException cleared the thread's interrupt status, so it is
                // set again for the caller to observe.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * These four helpers differ only in consumer type. Each runs the consumer with the value when
     * one is present and does nothing on an empty Optional.
     */
    public static void runIfPresent(final Optional optional, final zzfjl consumer) {
        optional.ifPresent(consumer);
    }

    public static void applyIfPresent(final Optional optional, final zzfjm consumer) {
        optional.ifPresent(consumer);
    }

    public static void acceptIfPresent(final Optional optional, final zzfjn consumer) {
        optional.ifPresent(consumer);
    }

    public static void handleIfPresent(final Optional optional, final zzfjo consumer) {
        optional.ifPresent(consumer);
    }

    public static boolean isMultiWindow(final Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static void noOp() {
    }

    public static boolean isRedirect(final WebResourceRequest webResourceRequest) {
        return webResourceRequest.isRedirect();
    }

    public static ServiceWorkerWebSettings getServiceWorkerSettings(final ServiceWorkerController serviceWorkerController) {
        return serviceWorkerController.getServiceWorkerWebSettings();
    }

    /**
     * Unchecked cast: an object of any other type throws ClassCastException, while null passes
     * through as null.
     */
    public static ServiceWorkerWebSettings asServiceWorkerSettings(final Object o) {
        return (ServiceWorkerWebSettings)o;
    }
}
