/*
 * Shows and hides a modal loading dialog for one activity. showLoader locks the screen to the
 * current orientation and inflates a layout holding an animated vector drawable. It starts the
 * animation with an end callback posting to the main looper, then creates and shows the dialog
 * only while the app is in the foreground. dismissLoader closes the dialog if it is still showing
 * and returns orientation control to the sensor.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.inc.AppApplication;

public final class LoaderDialogHelper {
    public final Activity activity;
    /**
     * Read only when showLoader builds the dialog, so it must be set beforehand to take effect.
     */
    public boolean cancelable = false;
    public AlertDialog dialog;

    public LoaderDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public final void dismissLoader() {
        // Dismissal is skipped while the activity is finishing or when no dialog exists, but the
        // orientation is restored in every case.
        if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public final void showLoader() {
        Activity activity = this.activity;
        try {
            if (!activity.isFinishing()) {

                //Bloquear orientação
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }

                View content = View.inflate(activity, R.layout.dialog_loader, null);
                ImageView loader = content.findViewById(R.id.IV_AnimLoader);
                AnimatedVectorDrawableCompat animation = AnimatedVectorDrawableCompat.create(activity, R.drawable.anim_load);
                loader.setImageDrawable(animation);
                Handler handler = new Handler(Looper.getMainLooper());
                animation.registerAnimationCallback(new AnimationEndCallback(handler, animation));
                animation.start();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(content);
                builder.setCancelable(cancelable);
                // In the background no dialog is created, yet the orientation stays locked until
                // dismissLoader runs.
                if (AppApplication.inForeground) {
                    dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Failures are logged with a code and swallowed; the caller gets no signal that the
            // loader did not appear.
            AppUtils.logError(activity, "E000350", e);
        }
    }

}
