package app.listing;

import android.view.View;

import app.screens.FuelingDetailFragment;
import app.screens.MultiListener;
import app.listeners.BaseFilterActivity;
import app.util3.BaseDetailFragment;
import app.util3.StateHolder;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;

/**
 * Opens one of the two fuelings shown in a comparison row. kind 0 opens the second record, and any
 * other kind opens the first.
 */
public final class AbastecimentoClickListener implements View.OnClickListener {
    public final DetalheViewHolder holder;
    public final int kind;

    public AbastecimentoClickListener(DetalheViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
	            int adapterPosition = holder.getAdapterPosition();
	            VisualizarAbastecimentoAdapter adapter = this.holder.adapter;
	            MultiListener multiListener = adapter.itemListener;
	            // getAdapterPosition is negative while the holder is not bound to a position, so
	            // clicks during removal or rebinding are ignored. Nothing happens without a
	            // listener either.
	            if (multiListener != null && adapterPosition >= 0) {
	            	int recordId = ((AbastecimentoDTO) ((StateHolder) adapter.items.get(adapterPosition)).target.firstRecord).id;
	                BaseDetailFragment fragment = (FuelingDetailFragment) multiListener.owner;
	    			// Ids of 0 or less are skipped. The id is stored on the activity before
	    			// showOnUiThread runs the toolbar action, which reads it.
	    			if (recordId > 0) {
	    				BaseFilterActivity screen = (BaseFilterActivity) fragment.host;
	    				screen.recordId = recordId;
	    				screen.showOnUiThread(screen.toolbarConfig.action);
	    			}
	            }
	    		break;
    		case 0:
    			adapterPosition = holder.getAdapterPosition();
    	    	adapter = this.holder.adapter;
    	        multiListener = adapter.itemListener;
    	        if (multiListener != null && adapterPosition >= 0) {
    	        	int recordId2 = ((AbastecimentoDTO) ((StateHolder) adapter.items.get(adapterPosition)).target.secondRecord).id;
    	            BaseDetailFragment fragment2 = (FuelingDetailFragment) multiListener.owner;
    	            if (recordId2 > 0) {
    	            	BaseFilterActivity screen2 = (BaseFilterActivity) fragment2.host;
    	            	screen2.recordId = recordId2;
    	            	screen2.showOnUiThread(screen2.toolbarConfig.action);
    	            }
    	        }
    	}
    }
}
