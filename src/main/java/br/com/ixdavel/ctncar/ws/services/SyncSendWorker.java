/*
 * Runs as a WorkManager background job that sends data through SyncSender, calls
 * DatabaseSync.markSynced only when send returns true, and asks WorkManager to retry otherwise.
 */
package br.com.ixdavel.ctncar.ws.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.ixdavel.ctncar.db.DatabaseSync;

import sync.SyncSender;

public class SyncSendWorker extends Worker {
    public SyncSendWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Context applicationContext = getApplicationContext();
        try {
            boolean syncOk = new SyncSender(applicationContext, 26).send();
            if (syncOk) DatabaseSync.markSynced(applicationContext);
            return syncOk ? Result.success() : Result.retry();
        }
        catch (Exception e){
            // Any exception, including one thrown by markSynced, becomes a retry rather than a
            // failure.
            return Result.retry();
        }
    }
}
