/*
 * Background WorkManager job that applies the app theme through ThemeUtil with the application
 * context, then reports success once applyTheme returns.
 */
package br.com.ixdavel.ctncar.inc.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util3.ThemeUtil;

public class AlterarTema extends Worker {
    public AlterarTema(@NonNull Context context,
                                           @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        ThemeUtil.applyTheme(getApplicationContext());
        return ListenableWorker.Result.success();
    }
}
