/*
 * Shows a vehicle's achievement badges in a grid: setup sets the layout and screen name, initViews
 * finds the grid view, and loadData attaches an AchievementAdapter to that grid.
 */
package app.screens;

import android.widget.GridView;

import br.com.ixdavel.ctncar.R;

import app.listing.AchievementAdapter;

public class ConquistaFragment extends app.screens.BaseFragment {
	public GridView gridBadges;

	public ConquistaFragment() {
	}

	@Override
	public final void setup() {
		layoutId = R.layout.conquista_fragment;
		screenName = "Conquista";
	}


	@Override
	public final void initViews() {
		gridBadges = rootView.findViewById(R.id.GV_Badges);
	}

	@Override
	public final void loadData() {
		// The adapter is built from parametros.veiculoId each time data is loaded.
		AchievementAdapter adapter = new AchievementAdapter(activity, parametros.veiculoId);
		gridBadges.setAdapter(adapter);
	}

}
