package o;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.IntroducaoActivity;
import br.com.ixdavel.ctncar.activity.IntroducaoAtualizacaoActivity;

/**
 * Pages of the intro screens: request 0 takes IntroducaoActivity's fragments, 1 those of
 * IntroducaoAtualizacaoActivity. The same fragment instances are returned every time.
 */
public final class IntroPagerAdapter extends FragmentPagerAdapter {
    public final Fragment[] pages;

    public IntroPagerAdapter(BaseActivity activity, FragmentManager fm, int request) {
        super(fm);
        this.pages = request == 0 ? ((IntroducaoActivity) activity).fragments
                : ((IntroducaoAtualizacaoActivity) activity).fragments;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }
}
