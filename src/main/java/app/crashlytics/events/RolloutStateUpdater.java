/*
 * Converts a remote-config assignments update into rollout entries, cutting each parameter value
 * to a fixed length, and stores them in the controller's rollout store. When the store reports a
 * change, the current rollouts are read under the same lock and submitted to the controller's
 * worker. The debug line is logged whether or not anything changed.
 */
package app.crashlytics.events;

import android.util.Log;

import app.rollouts.RolloutStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.collections.IterableUtils;
import app.controller.CrashController;
import app.remoteconfig.Assignment;
import app.remoteconfig.AssignmentData;
import app.remoteconfig.AssignmentsUpdate;
import app.reports.RolloutEntry;

import app.threads.Workers;

public final class RolloutStateUpdater {
    public final CrashController controller;

    public RolloutStateUpdater(CrashController controller) {
        this.controller = controller;
    }

    public final void updateRolloutAssignments(AssignmentsUpdate data) {
        CrashController controller = this.controller;
        Iterable assignments = data.assignments;
        // The initial capacity comes from IterableUtils.sizeOrDefault, with 10 as the default.
        ArrayList arrayList = new ArrayList(IterableUtils.sizeOrDefault(assignments, 10));
        
        Iterator iterator = assignments.iterator();
        
        while (iterator.hasNext()) {
            // Each assignment is cast to AssignmentData, so any other Assignment type throws
            // ClassCastException.
            AssignmentData assignment = (AssignmentData) ((Assignment) iterator.next());
            String parameterValue = assignment.parameterValue;
            // Values are limited to 256 characters
            if (parameterValue.length() > 256) {
                // For example, a 300-character value keeps characters 0 to 255.
                parameterValue = parameterValue.substring(0, 256);
            }
            arrayList.add(new RolloutEntry(
                assignment.rolloutId, 
                assignment.parameterKey, 
                parameterValue, 
                assignment.variantId, 
                assignment.templateVersion
            ));
        }
        
        // Holding the store's lock makes update and getAll one step, so the submitted list is the
        // state that was just stored and not a later update.
        synchronized ((RolloutStore) controller.rolloutStore) {
            if (((RolloutStore) controller.rolloutStore).update(arrayList)) {
                List currentRollouts = ((RolloutStore) controller.rolloutStore).getAll();
                
                ((Workers) controller.workers).worker.submit(new androidx.browser.trusted.d(22, controller, currentRollouts));
            }
        }

        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null);
        }
    }
}
