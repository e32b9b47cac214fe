package app.util3;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Local error log of AppUtils.logError: each error is appended, with its code and stack trace,
 * to the file "erros.log" in the app's private files directory.
 */
public abstract class ErrorLogger {

    public static synchronized void save(Context context, String code, Throwable th) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "erros.log"), true))) {
            writer.println(AppUtils.formatDateTime(new Date()) + " " + code + ": " + Log.getStackTraceString(th));
        } catch (Exception ignored) {
        }
    }
}
