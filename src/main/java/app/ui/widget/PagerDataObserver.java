package app.ui.widget;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

/**
 * Observer of a pager's adapter (kind 4: WrapContentViewPager): when the pages change, the pager
 * is laid out again so that its height follows the new pages.
 */
public final class PagerDataObserver extends DataSetObserver {
    public final int kind;
    public final ViewPager pager;

    public PagerDataObserver(int kind, ViewPager pager) {
        this.kind = kind;
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.requestLayout();
    }
}
