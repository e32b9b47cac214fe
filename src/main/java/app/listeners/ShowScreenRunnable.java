package app.listeners;

import androidx.fragment.app.Fragment;

import app.billing.ToolbarConfig;
import app.screens.BaseFragment;

import br.com.ixdavel.ctncar.R;

/**
 * Posted by BaseFilterActivity.showOnUiThread: puts the fragment of the given screen id in
 * FL_Conteudo, hands it the activity's parameters and keeps it as the current fragment, which
 * then receives activity and permission results.
 */
public final class ShowScreenRunnable implements Runnable {
    public final BaseFilterActivity activity;
    public final int screenId;

    public ShowScreenRunnable(BaseFilterActivity activity, int screenId) {
        this.activity = activity;
        this.screenId = screenId;
    }

    @Override
    public final void run() {
        Fragment fragment = ToolbarConfig.createFragment(this.screenId);
        if (fragment == null || this.activity.isFinishing()) {
            return;
        }
        if (fragment instanceof BaseFragment && this.activity.toolbarConfig != null) {
            ((BaseFragment) fragment).parametros = this.activity.toolbarConfig.extras;
        }
        this.activity.currentFragment = fragment;
        this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.FL_Conteudo, fragment).commitAllowingStateLoss();
    }
}
