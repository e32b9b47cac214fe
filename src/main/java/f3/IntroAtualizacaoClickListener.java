package f3;

import android.view.View;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.IntroducaoAtualizacaoActivity;

/**
 * Next button of IntroducaoAtualizacaoActivity (the screen passes mode 11, its only mode): goes to
 * the next page; on the last page it records the update intro as seen and goes on as
 * IntroducaoActivity.finishIntro does.
 */
public final class IntroAtualizacaoClickListener implements View.OnClickListener {
    public final IntroducaoAtualizacaoActivity activity;
    public final int mode;

    public IntroAtualizacaoClickListener(IntroducaoAtualizacaoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        int page = activity.viewPager.getCurrentItem();
        if (page < activity.fragments.length - 1) {
            activity.viewPager.setCurrentItem(page + 1, true);
            return;
        }
        AppUtils.putPrefBoolean(activity, "ConcluiuIntroducaoAtualizacao32", true);
        AppUtils.goToLoginOrStart(activity);
    }
}
