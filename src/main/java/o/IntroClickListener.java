package o;

import android.view.View;

import br.com.ixdavel.ctncar.activity.IntroducaoActivity;

/** Buttons of IntroducaoActivity: mode 0 goes to the next page, 1 (ready) and 2 (skip) end the intro. */
public final class IntroClickListener implements View.OnClickListener {
    public final IntroducaoActivity activity;
    public final int mode;

    public IntroClickListener(IntroducaoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
        } else {
            activity.finishIntro();
        }
    }
}
