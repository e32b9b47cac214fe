package br.com.ixdavel.ctncar.inc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;

/**
 * The application. It keeps whether any screen of the app is started (in the foreground), which
 * dialogs, purchase receivers and the sync start read, and the analytics tracker that
 * AppUtils.getTracker creates once.
 */
public class AppApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** True while at least one activity of the app is started. */
    public static boolean inForeground;

    private static int startedActivities;

    public Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        inForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        inForeground = startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
