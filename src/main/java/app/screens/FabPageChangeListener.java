/*
 * Keeps the place list's pager and floating menu in step. Each page selection stores the index in
 * owner.pageIndex and shows the menu button only on page 0, hiding it with animation on other
 * pages. Scroll callbacks are ignored.
 */
package app.screens;

import androidx.viewpager.widget.ViewPager;

public final class FabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final PlaceListFragment owner;

    public FabPageChangeListener(PlaceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int position) {
        owner.pageIndex = position;
        if (position == 0) {
            owner.actionMenu.showMenuButton(true);
        } else {
            owner.actionMenu.hideMenuButton(true);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
