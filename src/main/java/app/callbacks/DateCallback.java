package app.callbacks;

import java.util.Date;

/**
 * Receives the date or time picked in an AlertDialogBuilder dialog.
 */
public interface DateCallback {
    void onDateSelected(Date date);
}
