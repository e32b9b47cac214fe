/*
 * Date-set listener that merges the picked day into the owner builder's stored date and delivers
 * the result to the builder's DateCallback. calendar.set changes only the year, month and day, so
 * every other field comes from the Calendar built from adb.date. The month arrives zero-based from
 * DatePicker and is passed on unchanged. If anything in the try block throws, the error is logged
 * and the original date is delivered instead.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import app.callbacks.DateCallback;
import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;

import java.util.Calendar;
import java.util.Date;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final AlertDialogBuilder owner;

    public DatePickerListener(AlertDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        AlertDialogBuilder adb = owner;
        // The builder's callback is cast to DateCallback; when it is null, nothing happens at all.
        DateCallback listener = (DateCallback) adb.callback;
        if (listener != null) {
            try {
                Calendar calendar = AppUtils.toCalendar((Date) adb.date);
                calendar.set(year, month, day);
                listener.onDateSelected(calendar.getTime());
            } catch (Exception ex) {
                AppUtils.logError((Context) adb.context, "E000279", ex);
                listener.onDateSelected((Date) adb.date);
            }
        }
    }
}
