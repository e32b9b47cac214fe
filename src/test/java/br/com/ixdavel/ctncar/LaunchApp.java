/*
 * Starts the app the way a launcher would and prints where it ends up. It asks the package manager
 * for the launch intent, builds that activity with Robolectric and idles the main looper. It then
 * keeps following the next recorded start until none is left. The last activity's window is walked
 * depth-first by visibleTexts, and each visible text or hint is printed. activityClass turns each
 * intent's component name into the class to build.
 */
package br.com.ixdavel.ctncar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher would: the manifest's launcher activity, then every screen it hands
 * on to, and prints the screen it lands on with its visible texts. Run by the README's start
 * command; its name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The loop ends only when neither shadow has a recorded start left, so the printed screen
        // is the first one that hands on to nothing.
        while (intent != null) {
            Class<? extends Activity> type = activityClass(intent);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("started " + type.getName());
            // getNextStartedActivity removes the intent it returns, so each start is followed
            // once. The activity's shadow is asked first and the application's is the fallback.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("SCREEN " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents work here, because the class is looked up from the intent's
            // component name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view cuts off its whole subtree, so children of a hidden group are
        // never reported even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text is trimmed, and blank text is skipped.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
            CharSequence hint = ((TextView) view).getHint();
            // The hint is added only when the text has length 0. Whitespace-only text such as "  "
            // has length 2, so it yields neither the text nor the hint.
            if ((text == null || text.length() == 0) && hint != null) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts come out top-down in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
