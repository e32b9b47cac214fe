/*
 * Fades the toolbar and search card of the address screen as its app bar collapses, using the
 * scroll offset as a percentage of the total scroll range. The activity's searchEnabled and
 * locationGranted flags only record the current fade state here. Because of them, each animation
 * starts once per threshold crossing, not on every offset event.
 */
package app.listeners;

import androidx.core.view.ViewCompat;

import br.com.ixdavel.ctncar.activity.EnderecoActivity;

import com.google.android.material.appbar.AppBarLayout;

public final class EnderecoAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final EnderecoActivity activity;

    public EnderecoAppBarListener(EnderecoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is cached in markerIconSize on the first event and serves as the divisor of
        // the percentage below.
        if (activity.markerIconSize == 0) activity.markerIconSize = appBarLayout.getTotalScrollRange();
        // Example: a range of 200 and an offset of -130 give 130*100/200 = 65, past both marks, so
        // the toolbar fades in and the search card fades out.
        int offset100 = Math.abs(verticalOffset) * 100 / activity.markerIconSize;

        // At 60 percent or more the toolbar is made visible; below 60 it fades out again.
        if (offset100 >= 60) {
            if (activity.searchEnabled) {
                activity.searchEnabled = false;
                ViewCompat.animate(activity.toolbar).alpha(1.0f).start();
            }
        }

        if (offset100 < 60) {
            if (!activity.searchEnabled) {
                activity.searchEnabled = true;
                ViewCompat.animate(activity.toolbar).alpha(0.0f).start();
            }
        }

        // The search card uses a lower mark of 40 percent, so it is hidden before the toolbar
        // appears.
        if (offset100 >= 40) {
            if (activity.locationGranted) {
                activity.locationGranted = false;
                ViewCompat.animate(activity.searchCard).alpha(0.0f).start();
            }
        }

        if (offset100 < 40) {
            if (!activity.locationGranted) {
                activity.locationGranted = true;
                ViewCompat.animate(activity.searchCard).alpha(1.0f).start();
            }
        }
    }
}
