/*
 * Tab configuration strategy for TabLayoutMediator, which calls it for each tab position. It
 * passes the tab and its position, with the captured fragment, to the static
 * PlaceDetailsFragment.zzm.
 */
package com.google.android.libraries.places.widget;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

final class zzz implements TabLayoutMediator.TabConfigurationStrategy {
    private final PlaceDetailsFragment zza;

    public zzz(PlaceDetailsFragment placeDetailsFragment) {
        this.zza = placeDetailsFragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        PlaceDetailsFragment.zzm(this.zza, tab, i);
    }
}
