/*
 * Connects HistoricoFragment to a HistoryLoader. onCreateLoader builds a loader from the owner's
 * current vehicle id and filter. onLoadFinished puts the result list into the owner's
 * HistoryAdapter and shows or hides the filter notice. Results that arrive when the fragment is
 * not added are dropped, so detached views are never touched. Each load clears the adapter's
 * expanded items and selection, so earlier list state does not carry over.
 */
package app.screens;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.listing.HistoryAdapter;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.HistoryLoader;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.List;

public final class HistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	public final HistoricoFragment owner;

	public HistoryLoaderCallbacks(HistoricoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final Loader onCreateLoader(int id, Bundle args) {
		int vehicle = owner.getVehicleId();
		FragmentActivity context = owner.activity;
		FiltroHistoricoDTO filter = owner.filter;
		HistoryLoader loader = new HistoryLoader(context, 0);
		// The vehicle id is copied as a value, so a later vehicle change reaches a loader only
		// when a new one is created.
		loader.vehicleId = vehicle;
		loader.filter = filter;
		return loader;
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data) {
		List itens = (List) data;
		HistoricoFragment owner = this.owner;
		if (owner.isAdded()) {
			HistoryAdapter adapter = owner.adapter;
			// The owner's vehicle id is stored in adapter.pendingCount and also used for the
			// vehicle lookup below.
			int vehicleId = adapter.pendingCount = owner.getVehicleId();
			VeiculoDTO veiculo = new VeiculoDao(adapter.context).findByPrimaryKey(vehicleId);
			if (veiculo != null) {
				// The vehicle's distance unit sets headerStyle; when the vehicle is not found, the
				// adapter falls back to 1.
				adapter.headerStyle = veiculo.getUnidadeDistancia();
			} else {
				adapter.headerStyle = 1;
			}
			adapter.expandedItems = null;
			adapter.items = itens;
			adapter.selectedPosition = -1;
			// A full notifyDataSetChanged fits here because items, expansion and selection all
			// changed at once.
			adapter.notifyDataSetChanged();

			// the filter notice shows only when an active filter left no results
			boolean mostrarInformacaoFiltro = ((itens == null) || (itens.size() == 0)) && (owner.filter != null) && (owner.filter.temFiltros());
			owner.rootView.findViewById(R.id.ll_filtro_resultado).setVisibility((mostrarInformacaoFiltro) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public final void onLoaderReset(Loader loader) {
		// Ignore
	}
}
