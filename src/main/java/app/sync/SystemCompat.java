/*
 * Static one-line wrappers over Android configuration and notification calls and java.time
 * operations, each passing its arguments straight through and returning the platform result.
 * Notification channels and startForegroundService exist only from API 26, so callers reach them
 * only after checking the SDK level. The date helpers follow java.time rules, including clamping
 * and range checks.
 */
package app.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.chrono.Chronology;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.WeekFields;
import java.util.Locale;

public abstract class SystemCompat {
    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }

    /**
     * colorMode packs wide-gamut and HDR flags into one int.
     */
    public static int getColorMode(Configuration config) {
        return config.colorMode;
    }

    public static ZoneId utcZone() {
        return ZoneOffset.UTC;
    }

    /**
     * minusMonths clamps to the last valid day, so 31 March minus one month gives 28 or 29
     * February.
     */
    public static LocalDate subtractMonths(LocalDate date, long months) {
        return date.minusMonths(months);
    }

    /**
     * Narrow names can collide, e.g. in English Tuesday and Thursday are both "T".
     */
    public static String dayOfWeekNarrowName(DayOfWeek day, Locale loc) {
        return day.getDisplayName(TextStyle.NARROW_STANDALONE, loc);
    }

    public static int getChannelImportance(NotificationChannel chan) {
        return chan.getImportance();
    }

    public static Chronology chronologyForLocale(Locale loc) {
        return Chronology.ofLocale(loc);
    }

    public static YearMonth yearMonthFrom(TemporalAccessor acc) {
        return YearMonth.from(acc);
    }

    public static ZonedDateTime atZone(Instant inst, ZoneId zone) {
        return inst.atZone(zone);
    }

    /**
     * Importance is fixed at IMPORTANCE_DEFAULT; the channel has no effect until passed to
     * createChannel.
     */
    public static NotificationChannel newNotificationChannel(String id, String name) {
        return new NotificationChannel(
                id,
                name,
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    /**
     * Creating a channel whose id already exists does not reset settings the user has changed.
     */
    public static void createChannel(NotificationManager mgr, NotificationChannel chan) {
        mgr.createNotificationChannel(chan);
    }

    /**
     * plusMonths clamps the same way, so 31 January plus one month gives the end of February.
     */
    public static LocalDate addMonths(LocalDate date, long months) {
        return date.plusMonths(months);
    }

    /**
     * Returns null when no channel with this id has been created.
     */
    public static NotificationChannel getNotificationChannel(NotificationManager mgr, String id) {
        return mgr.getNotificationChannel(id);
    }

    public static void setChannelId(Notification.Builder builder, String id) {
        builder.setChannelId(id);
    }

    /**
     * Always starts a foreground service, which must call startForeground soon after starting or
     * the system stops it with an error.
     */
    public static void startService(
            Context ctx, Intent intent) {
        ctx.startForegroundService(intent);
    }

    public static Instant instantFromEpochMillis(long ms) {
        return Instant.ofEpochMilli(ms);
    }

    public static LocalDate firstOfMonth(int year, int month) {
        // Month must be 1 to 12, otherwise DateTimeException is thrown.
        return LocalDate.of(year, month, 1);
    }

    public static LocalDate makeDate(int year, int month, int day) {
        // Also throws DateTimeException for a day the month lacks, e.g. year 2023, month 2, day
        // 30.
        return LocalDate.of(year, month, day);
    }

    public static ZonedDateTime firstDayOfMonth(ZonedDateTime zdt) {
        // Keeps the time of day and zone; the offset is re-resolved if that time falls in a gap on
        // the new date.
        return zdt.withDayOfMonth(1);
    }

    public static LocalDate toLocalDate(ZonedDateTime zdt) {
        return zdt.toLocalDate();
    }

    public static DayOfWeek dayOfWeekOf(LocalDate date) {
        return date.getDayOfWeek();
    }

    public static DayOfWeek toDayOfWeek(Object obj) {
        // Unchecked cast: a non-DayOfWeek throws ClassCastException, while null passes through.
        return (DayOfWeek) obj;
    }

    public static DayOfWeek firstDayOfWeek(WeekFields wf) {
        // Locale-dependent, e.g. WeekFields.of(Locale.US) gives SUNDAY and Locale.FRANCE gives
        // MONDAY.
        return wf.getFirstDayOfWeek();
    }

    public static String fullStandaloneName(DayOfWeek day, Locale loc) {
        return day.getDisplayName(TextStyle.FULL_STANDALONE, loc);
    }

    public static TextStyle narrowStandaloneStyle() {
        return TextStyle.NARROW_STANDALONE;
    }

    public static TextStyle fullStandaloneStyle() {
        return TextStyle.FULL_STANDALONE;
    }
}
