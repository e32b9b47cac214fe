/*
 * Static wrappers over platform and java.time calls: the locale's short date pattern for a
 * chronology, the UTC zone, and an autofill flag on a view.
 */
package androidx.compose.material3.internal;

import android.view.View;

import java.time.ZoneId;
import java.time.chrono.Chronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;

public abstract class r_2 {
    public static String i(Chronology chronology, Locale locale) {
        // A null time style with a non-null date style yields a date-only pattern.
        return DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, chronology, locale);
    }

    public static ZoneId j() {
        return ZoneId.of("UTC");
    }

    public static void p(View view) {
        view.setImportantForAutofill(1);
    }
}
