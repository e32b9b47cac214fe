/*
 * Runnable posted by the home screen, with mode selecting the job: mode 0 starts a CSV export and
 * shows a completion dialog, mode 1 creates an AdTaskWrapper, mode 2 refreshes the screen, and any
 * other mode runs a chain of prompts. The chain stops at the first item shown: achievements, then
 * the tyre-calibration reminder, then for users without the pro plan the interstitial ad stored by
 * InicioAdLoadCallback.
 */
package app.listeners;

import app.dialog.AdTaskWrapper;
import app.dialogs.ConfirmationDialog;
import app.tasks.TaskRequestQueue;
import app.util3.AchievementDialog;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Date;

public final class InicioDelayedTask implements Runnable {
    public final int mode;
    public final InicioActivity activity;

    public InicioDelayedTask(InicioActivity act, int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final InicioActivity inicio = this.activity;
                CsvExportTask task = new CsvExportTask(inicio.activity);
                task.execute(new Void[0]);
                // The export runs in the background while the flag is set and the dialog opens;
                // InicioCloseListener handles the dialog's dismissal.
                inicio.completePopupShown = true;
                ConfirmationDialog dialog = new ConfirmationDialog(inicio.activity, 4);
                dialog.dismissListener = new InicioCloseListener(inicio);
                dialog.show();
                break;
            }
            case 1: {
                new AdTaskWrapper(this.activity.activity, this.activity.vehicleId, this.activity.reminderId);
                break;
            }
            case 2: {
                this.activity.refresh2();
                break;
            }
            default: {
                InicioActivity act = this.activity;
                AchievementDialog dialog = new AchievementDialog(act.activity, act.vehicleId);
                // When checkAchievements returns true, nothing else is shown this time.
                if (dialog.checkAchievements()) return;

                BaseActivity currentActivity = act.activity;
                ConfirmationDialog confirmDialog = new ConfirmationDialog(currentActivity, 2);
                confirmDialog.dismissListener = new ActivityCallbacks(this, 16);

                // The reminder appears only if the setting is on, and then either when no date is
                // stored or when the day gap is 15 or more; a gap of 14 moves on to the ad step
                // and a gap of 15 prompts.
                if (TabelaDao.getConfiguracao(currentActivity).calibrationNotification) {
                    final String PREF_ULTIMO_AVISO_CALIBRAGEM = "ExibiuPopouCalibragem";
                    Date lastAlertDate = AppUtils.getPrefDate(currentActivity, PREF_ULTIMO_AVISO_CALIBRAGEM);
                    if (lastAlertDate == null) {
                        confirmDialog.showCalibrationPrompt();
                        return;
                    }

                    Date dataAtual = AppUtils.normalizeDate(currentActivity, new Date());
                    int daysInterval = AppUtils.daysBetween(currentActivity,
                            AppUtils.normalizeDate(currentActivity, lastAlertDate),
                            dataAtual);
                    if (daysInterval >= 15) {
                        confirmDialog.showCalibrationPrompt();
                        return;
                    }
                }

                BaseActivity activityInstance = act.activity;
                // The ad needs both no pro plan and an ad already loaded; the full-screen callback
                // is attached before show.
                if (!TaskRequestQueue.isProAvailable(activityInstance)) {
                    InterstitialAd interstitialAd = act.adManager2;
                    if (interstitialAd != null) {
                        InicioFullScreenCallback listenerWrapper = new InicioFullScreenCallback(act);
                        interstitialAd.setFullScreenContentCallback(listenerWrapper);
                        act.adManager2.show(act);
                    }
                }
            }
        }
    }
}
