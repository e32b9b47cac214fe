/*
 * Serves as the base for detail fragments that reach their host activity through interfaces
 * resolved in onAttach. Most helpers cast listener to BaseFilterActivity, so the host must be both
 * a DetailsListener and a BaseFilterActivity.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.listeners.BaseFilterActivity;
import br.com.ixdavel.ctncar.activity.BaseActivity;

public class BaseDetailFragment extends Fragment {
    
    public DetailsListener listener;
    public ActivityContainer proListener;
    public FilterProvider filterProvider;
    
    
    /**
     * By default, a data change asks the host to refresh; subclasses may override this.
     */
    public void onDataChanged() {
        refreshHost();
    }
    
    public final int getVehicleId() {
        return ((BaseFilterActivity)listener).vehicleId;
    }
    
    public final BaseFilterActivity getHostActivity() {
        return (BaseFilterActivity)listener;
    }
    
    public final void refreshHost() {
        listener.refresh();
    }
    
    
    /**
     * When the host has needsReload set, returns result code 99 with an intent that carries id
     * only if recordId is positive. The activity finishes either way.
     */
    public final void finishWithResult() {
        
        BaseFilterActivity activity = (BaseFilterActivity)listener;
        
        if (activity.needsReload) {
            Intent intent = BaseActivity.createResultIntent();
            if (activity.recordId > 0)
                intent.putExtra("id", activity.recordId);
            activity.setResult(99, intent);
        }
        activity.finish();
    }
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        
        FragmentActivity activity = getActivity();
        // With no activity, all three references stay null.
        if(activity==null) return;
        
        try {
            // DetailsListener is required, and a failed cast is rethrown with a message naming the
            // host.
            listener=(DetailsListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ExibeDetalhes");
        }
        try{
            // ActivityContainer and FilterProvider are optional, so a failed cast leaves that
            // field null.
            proListener=(ActivityContainer)activity;
        } catch (Exception ignored) {}
        
        try{
            filterProvider=(FilterProvider)activity;
        } catch (Exception ignored) {}
    }
}
