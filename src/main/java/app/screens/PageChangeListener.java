/*
 * Forwards each ViewPager page selection to ReportFragment.applyTabColors with the new position,
 * so the tab colours follow the selected page. Scroll progress and scroll state changes are
 * ignored.
 */
package app.screens;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ReportFragment pagerFragment;

    public PageChangeListener(ReportFragment reportFragment) {
        this.pagerFragment = reportFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Receives the position of the newly selected page and passes it on together with the
        // fragment kept at construction.
        ReportFragment.applyTabColors(this.pagerFragment, position);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
