/*
 * Hosts the saved-places screen: a ViewPager with tabs, filled by TabsPagerAdapter, and a floating
 * action menu. The menu's two buttons go to FabActionClickListener with codes 0 and 1. initViews
 * binds the views, wires the buttons and starts geofencing through GeofenceStarter. loadData
 * builds a new adapter and page listener each time it runs, and onReload simply repeats loadData.
 */
package app.screens;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;

import app.ui.widget.UiUtils;
import app.util3.GeofenceStarter;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;

public class PlaceListFragment extends BaseFragment {

	public TabLayout tabLayout;
	public ViewPager viewPager;
	public FloatingActionMenu actionMenu;
	public int pageIndex = 0;
	private ViewPager.OnPageChangeListener fabPageChangeListener;

	@Override
	public final void setup() {
		layoutId = R.layout.meus_locais_fragment;
		screenName = "Meus Locais";
	}

	@Override
	public final void initViews() {
		tabLayout = rootView.findViewById(R.id.tab_layout);
		viewPager = rootView.findViewById(R.id.view_pager);
		actionMenu = rootView.findViewById(R.id.multiple_actions);
		// Touching outside the open menu closes it.
		actionMenu.setClosedOnTouchOutside(true);
		UiUtils.applyWindowInsets(activity, actionMenu, 0, 0, 0);

		FloatingActionButton action_novo_local = rootView.findViewById(R.id.action_novo_local);
		action_novo_local.setOnClickListener(new FabActionClickListener(this, 0));

		FloatingActionButton action_novo_posto_combustivel = rootView.findViewById(R.id.action_novo_posto_combustivel);
		action_novo_posto_combustivel.setOnClickListener(new FabActionClickListener(this, 1));

		GeofenceStarter.start(activity);
	}

	@Override
	public final void loadData() {
		// A new adapter is built on every load, so a reload replaces the pages rather than reusing
		// the old set.
		TabsPagerAdapter adapter = new TabsPagerAdapter(this, getChildFragmentManager(), 0);

		viewPager.setAdapter(adapter);
		// task 17 runs once the pager is laid out
		viewPager.post(new PagerRestoreTask(this));
		// The previous listener is removed before a new one is added, so repeated reloads leave
		// exactly one FabPageChangeListener attached instead of stacking duplicates.
		if (fabPageChangeListener != null) {
			viewPager.removeOnPageChangeListener(fabPageChangeListener);
		}
		fabPageChangeListener = new FabPageChangeListener(this);
		viewPager.addOnPageChangeListener(fabPageChangeListener);

		// Called after setAdapter, so the tabs are built from the new adapter's pages.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabTextColors(ContextCompat.getColor(activity, R.color.texto_cinza),
				ContextCompat.getColor(activity, R.color.ab_default));
		tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.ab_default));
	}

	@Override
	public final void onReload() {
		loadData();
	}
}
