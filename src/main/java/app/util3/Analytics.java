/*
 * Provides thin wrappers that send Google Analytics hits through the tracker from
 * AppUtils.getTracker. Both do nothing when that tracker is null.
 */
package app.util3;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.GoogleAnalytics;

public abstract class Analytics {
    
    /**
     * Sends eventLabel as the category (&ec), eventAction as the action (&ea) and eventValue as
     * the label (&el). Every exception is swallowed, so a tracking error never reaches the caller.
     */
    public static void trackEvent(Context context, String eventLabel, String eventAction, String eventValue) {
    
        try {
            Tracker googleAnalyticsTracker = AppUtils.getTracker(context);
            if(googleAnalyticsTracker!=null) {
                HitBuilders.HitBuilder builder = new HitBuilders.EventBuilder();
                builder.set("&ec", eventLabel);
                builder.set("&ea", eventAction);
                builder.set("&el", eventValue);
                googleAnalyticsTracker.send(builder.build());
            }
        } catch (Exception ignored) {}
    }
    
    
    /**
     * Sends a non-fatal exception hit whose description is the tag, a colon, then the parser's
     * description of the throwable for the current thread. Unlike trackEvent, it catches nothing.
     */
    public static void trackException(Context context, String tag, Throwable throwable) {
    
        Tracker googleAnalyticsTracker = AppUtils.getTracker(context);
        if(googleAnalyticsTracker!=null) {
            String threadName = Thread.currentThread().getName();
            StandardExceptionParser exceptionParser = new StandardExceptionParser(context,null);
            String exceptionDescription = exceptionParser.getDescription(threadName, throwable);

            HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();

            builder.set("&exd", tag +" : "+ exceptionDescription);
            builder.setFatal(false);

            googleAnalyticsTracker.send(builder.build());
            // Flushes queued hits right away instead of waiting for the next scheduled dispatch.
            GoogleAnalytics.getInstance(context).dispatchLocalHits();
        }
    }
}
