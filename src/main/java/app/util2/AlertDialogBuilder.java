/*
 * Builds a platform date or time picker from this builder's fields and passes the builder itself
 * to the picker's listener, so set callback and theme before calling show.
 */
package app.util2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import app.callbacks.DateCallback;
import app.dialogs.DatePickerListener;
import app.dialogs.TimeSetListener;
import app.util3.AppUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens a date picker (mode 3) or a time picker (mode 4) on the given date. The picked value is
 * merged into that date and handed to callback.
 */
public final class AlertDialogBuilder {
    public static final int MODE_DATE = 3;
    public static final int MODE_TIME = 4;

    public final Context context;
    public final Date date;
    public final int mode;
    public DateCallback callback;
    /**
     * 0 lets the picker take the default theme of the context.
     */
    public int theme;

    public AlertDialogBuilder(Context context, Date date, int mode) {
        this.context = context;
        // A null date starts the picker at the current moment.
        this.date = date != null ? date : new Date();
        this.mode = mode;
    }

    public void show() {
        Calendar calendar = AppUtils.toCalendar(date);
        // Every mode other than MODE_TIME, MODE_DATE included, opens the date picker.
        if (mode == MODE_TIME) {
            new TimePickerDialog(context, theme, new TimeSetListener(this, 0),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(context)).show();
        } else {
            // Calendar.MONTH is zero-based, as DatePickerDialog expects.
            new DatePickerDialog(context, theme, new DatePickerListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
