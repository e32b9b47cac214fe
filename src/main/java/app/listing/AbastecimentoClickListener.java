/*
 * Opens a neighbouring fueling record when a detail row is tapped. Kind 0 reads the id of the row
 * target's proximo record, and every other kind reads anterior. A positive id is stored on the
 * hosting BaseFilterActivity, and the screen is then re-shown with its current screenId. Nothing
 * happens when the adapter has no listener, when the holder is unbound, or when the id is zero or
 * below.
 */
package app.listing;

import android.view.View;

import app.screens.FuelingDetailFragment;
import app.screens.MultiListener;
import app.listeners.BaseFilterActivity;
import app.util3.BaseDetailFragment;
import app.util3.StateHolder;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;

public final class AbastecimentoClickListener implements View.OnClickListener {
    public final DetalheViewHolder holder;
    public final int kind;

    public AbastecimentoClickListener(DetalheViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The default branch runs for every kind except 0, so only the value 0 selects proximo.
        switch (this.kind) {
            default:
	            int adapterPosition = holder.getAdapterPosition();
	            VisualizarAbastecimentoAdapter adapter = this.holder.adapter;
	            MultiListener multiListener = adapter.listener;
	            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that is no
	            // longer bound, so that case is skipped here.
	            if (multiListener != null && adapterPosition >= 0) {
	            	int recordId = ((AbastecimentoDTO) ((StateHolder) adapter.itens.get(adapterPosition)).target.anterior).id;
	                BaseDetailFragment fragment = (FuelingDetailFragment) multiListener.target;
	    			// A zero or negative id means there is no record on that side, so the tap does
	    			// nothing.
	    			if (recordId > 0) {
	    				BaseFilterActivity screen = (BaseFilterActivity) fragment.listener;
	    				// The id is written to the activity before showOnUiThread is called with
	    				// the activity's own current screenId.
	    				screen.recordId = recordId;
	    				screen.showOnUiThread(screen.toolbarConfig.screenId);
	    			}
	            }
	    		break;
    		case 0:
    			adapterPosition = holder.getAdapterPosition();
    	    	adapter = this.holder.adapter;
    	        multiListener = adapter.listener;
    	        if (multiListener != null && adapterPosition >= 0) {
    	        	int recordId2 = ((AbastecimentoDTO) ((StateHolder) adapter.itens.get(adapterPosition)).target.proximo).id;
    	            BaseDetailFragment fragment2 = (FuelingDetailFragment) multiListener.target;
    	            if (recordId2 > 0) {
    	            	BaseFilterActivity screen2 = (BaseFilterActivity) fragment2.listener;
    	            	screen2.recordId = recordId2;
    	            	screen2.showOnUiThread(screen2.toolbarConfig.screenId);
    	            }
    	        }
    	}
    }
}
