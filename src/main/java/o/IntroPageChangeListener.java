package o;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.activity.IntroducaoActivity;

/**
 * Pager of IntroducaoActivity: fades the background while scrolling; the last page shows only the
 * ready button, the others show next and skip.
 */
public final class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    public final IntroducaoActivity activity;

    public IntroPageChangeListener(IntroducaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.backgroundAnimator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        boolean last = position == activity.fragments.length - 1;
        activity.nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        activity.skipButton.setVisibility(last ? View.GONE : View.VISIBLE);
        activity.readyButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
