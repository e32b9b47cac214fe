/*
 * Refreshes PRO status after a purchase action. onStart asks the BillingManager held in the queue
 * to query purchases. onComplete calls refresh2 on the listener's activity only if PRO status
 * differs from helper.paused.
 */
package app.util3;

import android.app.Activity;

import app.billing2.BaseAction;
import app.billing2.BillingManager;
import app.listeners.InicioCloseListener;
import app.tasks.TaskRequestQueue;

public final class ProDialogCallback extends BaseAction {
    
    public final TaskRequestQueue helper;
    public final InicioCloseListener listener;
    
    public ProDialogCallback(TaskRequestQueue helper, InicioCloseListener listener) {
        this.helper=helper;
        this.listener = listener;
    }
    
    @Override
    public final void onStart() {
        BillingManager billingManager = (BillingManager) helper.pending;
        billingManager.queryPurchases();
    }
    
    @Override
    public final void onComplete() {
        
        // If helper.paused was false and PRO is now true, for example, refresh2 runs; equal values
        // skip the refresh.
        boolean isPro = TaskRequestQueue.isProAvailable((Activity) helper.requests);
        if(helper.paused != isPro) {
            listener.activity.refresh2();
        }
    }
}
