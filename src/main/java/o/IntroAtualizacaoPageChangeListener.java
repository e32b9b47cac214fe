/*
 * Passes each scroll step of the update-intro pager to the activity's background animator, with
 * the current page index and the fraction toward the next page. Page selection and scroll-state
 * changes do nothing here.
 */
package o;

import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.activity.IntroducaoAtualizacaoActivity;

/** Pager of IntroducaoAtualizacaoActivity: fades the background while scrolling. */
public final class IntroAtualizacaoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final IntroducaoAtualizacaoActivity activity;

    public IntroAtualizacaoPageChangeListener(IntroducaoAtualizacaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 toward 1 while the pager moves from page position to position
        // + 1, and the pixel offset is not used.
        activity.backgroundAnimator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
