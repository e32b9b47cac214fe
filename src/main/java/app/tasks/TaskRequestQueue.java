/*
 * Combines three roles, chosen by kind. Kind 0 is a queue of TaskDispatcher objects: enqueue adds
 * one under the requests lock, and drain dispatches each queued one exactly once with a given
 * task. Kind 1 wraps an Activity to show the PRO version dialog. Kind 2 tracks Request objects in
 * a weak set plus a list, for use by removeRequest and toString. Static helpers answer
 * configuration questions from preferences and stored settings, and each instance method casts
 * requests and pending for one kind only.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;

import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.listeners.MultiTaskHandler;

import app.dialogs.AbstractDialog;
import app.dialogs.VersaoProDialog;

import app.request.Request;

import app.sync2.SessionManager;

import app.util3.AppUtils;
import app.util3.Analytics;

public final class TaskRequestQueue {
    // 0 task dispatcher queue, 1 activity dialog helper, 2 request tracker
    public final int kind;
    /**
     * Lock object for kind 0, the Activity for kind 1, and a weak-keyed Set of Request for kind 2.
     */
    public final Object requests;
    /**
     * For kind 0 it is true while a drain loop is running. For kind 2 only toString reads it.
     */
    public boolean paused;
    /**
     * For kind 0, an ArrayDeque of dispatchers that is created on the first enqueue. For kind 2,
     * an ArrayList of Request.
     */
    public Object pending;

    public TaskRequestQueue(int i) {
        this.kind = i;
        switch (i) {
            case 2:
                // A set backed by WeakHashMap lets tracked requests be garbage-collected without
                // being removed explicitly.
                this.requests = Collections.newSetFromMap(new WeakHashMap());
                this.pending = new ArrayList();
                return;
            default:
                this.requests = new Object();
                return;
        }
    }

    public TaskRequestQueue(Activity activity) {
        this.kind = 1;
        this.paused = false;
        this.requests = activity;
    }

    public static boolean isCorporateUse(Context context) {
        if (AppUtils.isConfigPrint(context)) {
            return true;
        }
        return AppUtils.getPreferences(context).getBoolean("PlanoDrivvoServerUsoCorporativo", false);
    }

    /**
     * Returns true only when the value format is BRL or pt-BR and the language is pt-BR. It
     * returns false if the FezLogin preference is set and the stored user's email matches one
     * fixed address.
     */
    public static boolean isBrazilianProUser(Context context) {
        ConfiguracaoDTO config = TabelaDao.getConfiguracao(context);
        if (!config.valueFormat.equalsIgnoreCase("BRL")) {
            if (!config.valueFormat.equalsIgnoreCase("pt-BR")) {
                return false;
            }
        }
        if (!config.getLanguage().equalsIgnoreCase("pt-BR")) {
            return false;
        }
        if (AppUtils.getPrefBoolean(context, "FezLogin") && SessionManager.loadUsuario(context, true).email.toLowerCase().equalsIgnoreCase("teste@exemplo.example")) {
            return false;
        }
        return true;
    }

    public static String getUnlimitedFleetSku(Context context) {
        return "frota_ilimitado";
    }

    public static boolean isProAvailable(Context context) {
	    return true;
    }

    public boolean removeRequest(Request request) {
        if (request == null) {
            return true;
        }
        // Both removals run before the OR, so the request leaves both collections even when the
        // first one held it. clear is called only if it was found in either collection, and a null
        // request counts as removed.
        boolean removed = ((Set)requests).remove(request);
        boolean inPending = ((ArrayList)pending).remove(request);
        boolean success = inPending || removed;
        if (success) {
            request.clear();
        }
        return success;
    }

    public void showProVersionDialog(String screenName) {
        MultiTaskHandler handler = new MultiTaskHandler(23, this, screenName);
        // Valid only for kind 1, where requests holds the Activity. The event is tracked before
        // the dialog is shown, and handler receives the dismissal.
        final Activity activity = (Activity)requests;
        Analytics.trackEvent(activity, screenName, "Dialog Versao PRO", "Exibiu");
        AbstractDialog dialog = new VersaoProDialog(activity, 1);
        dialog.dismissListener = handler;
        dialog.show();
    }

    public void enqueue(TaskDispatcher dispatcher) {
        synchronized (this.requests) {
            // The deque is created lazily, so drain on a queue that never had an enqueue returns
            // at once.
            if (this.pending == null) {
                this.pending = new ArrayDeque();
            }
            ((ArrayDeque<TaskDispatcher>) this.pending).add(dispatcher);
        }
    }

    public void drain(Task<?> task) {
        synchronized (this.requests) {
            if (((ArrayDeque<TaskDispatcher>) this.pending) != null) {
                // paused marks a drain in progress. A second drain that arrives meanwhile returns,
                // and the running loop also dispatches anything enqueued in the meantime.
                if (!this.paused) {
                    this.paused = true;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        while (true) {
            TaskDispatcher dispatcher;
            synchronized (this.requests) {
                dispatcher = ((ArrayDeque<TaskDispatcher>) this.pending).poll();
                if (dispatcher == null) {
                    this.paused = false;
                    return;
                }
            }
            // Dispatch runs outside the lock so other threads can enqueue while a dispatcher
            // works, and each dispatcher is polled off so it runs once. Example: with A and B
            // queued, A and then B are dispatched, the next poll returns null, and paused goes
            // back to false.
            dispatcher.dispatch(task);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return super.toString() + "{numRequests=" + ((Set)requests).size() + ", isPaused=" + this.paused + "}";
            default:
                return super.toString();
        }
    }
}
