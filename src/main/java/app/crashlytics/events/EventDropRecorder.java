/*
 * Holds two objects and a long, and each interface method gives them its own meaning. apply adds
 * to a dropped-event count in SQLite, attachListener defers a native open session, execute moves a
 * transport destination's next request time forward, and then hands a finished task to a config
 * fetch. Each method casts the fields to the types it expects, so the values must be passed in the
 * order that method reads them. The two constructors differ only in argument order.
 */
package app.crashlytics.events;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

import app.transport.TransportDestination;

import app.scheduling.UploadScheduler;

import data.persistence.UpdateTransportContextFunction;
import data.persistence.DatabaseFunction;
import data.persistence.SqlEventStore;

import app.config.ConfigFetcher;
import app.inject.DeferredCallback;
import app.inject.ValueProvider;
import app.metrics.DropReason;
import app.net2.SessionInfo;
import app.sync.GuardedWork;

/**
 * Callback shared by several deferred operations; what the stored objects and the long mean
 * depends on the interface method that runs.
 */
public final class EventDropRecorder implements DeferredCallback, GuardedWork, DatabaseFunction, Continuation {
    public final Object first;
    public final long value;
    public final Object second;

    public EventDropRecorder(Object first, long value, Object second) {
        this.first = first;
        this.value = value;
        this.second = second;
    }

    /**
     * Same fields as the other constructor, with the long given last.
     */
    public EventDropRecorder(Object first, Object second, long value) {
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public Object apply(Object db) {
        SQLiteDatabase database = (SQLiteDatabase) db;
        String logSource = (String) this.first;
        DropReason reason = (DropReason) this.second;
        long count = this.value;
        String[] args = new String[2];
        args[0] = logSource;
        int reasonNumber = reason.number;
        args[1] = Integer.toString(reasonNumber);
        // Only whether a row exists matters here; the finally block closes the cursor even if
        // getCount throws.
        Cursor cursor = database.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        boolean exists = false;
        try {
            if (cursor.getCount() > 0) {
                exists = true;
            }
        } finally {
            cursor.close();
        }
        if (!exists) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("log_source", logSource);
            contentValues.put("reason", reasonNumber);
            contentValues.put("events_dropped_count", count);
            database.insert("log_event_dropped", (String) null, contentValues);
            return null;
        }
        // The count is joined into the SQL as a long literal, while the source and reason stay
        // bound parameters.
        database.execSQL(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count + " WHERE log_source = ? AND reason = ?",
                new String[]{logSource, Integer.toString(reasonNumber)});
        return null;
    }

    @Override
    public void attachListener(ValueProvider provider) {
        String sessionId = (String) this.first;
        SessionInfo session = (SessionInfo) this.second;
        ((NativeSessionDeferrer) provider.get()).deferOpenSession(sessionId, this.value, session);
    }

    @Override
    public Object execute() {
        UploadScheduler scheduler = (UploadScheduler) this.first;
        TransportDestination destination = (TransportDestination) this.second;
        SqlEventStore transportManager = (SqlEventStore) scheduler.eventStore;
        long nextRequestTime = scheduler.clock.getTime() + this.value;
        transportManager.runInTransaction(new UpdateTransportContextFunction(nextRequestTime, destination));
        return null;
    }

    @Override
    public Object then(Task task) {
        ConfigFetcher fetcher = (ConfigFetcher) this.first;
        HashMap config = (HashMap) this.second;
        long value = this.value;
        return fetcher.fetch(task, value, config);
    }
}
