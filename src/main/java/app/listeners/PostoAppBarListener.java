/*
 * Reacts to the collapse of the fuel station screen's app bar, measured as a percentage of its
 * total scroll range. Past 60 percent the brand image shrinks to nothing, and past 80 percent the
 * station name moves into the action bar title. The expanded and showHeader flags keep each change
 * from repeating on every offset event.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.PostoCombustivelActivity;

import com.google.android.material.appbar.AppBarLayout;

public final class PostoAppBarListener implements AppBarLayout.OnOffsetChangedListener {

    public final PostoCombustivelActivity activity;

    public PostoAppBarListener(PostoCombustivelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is cached on the first event and used as the divisor below.
        if (activity.scrollRange == 0) activity.scrollRange = appBarLayout.getTotalScrollRange();
        // Example: a range of 300 and an offset of -250 give 250*100/300 = 83, so the image
        // shrinks and the title shows empresa.nome.
        int offset100 = (Math.abs(verticalOffset) * 100) / activity.scrollRange;

        if (offset100 >= 60) {
            if (activity.expanded) {
                activity.expanded = false;
                activity.bandeiraImage.animate().scaleY(0f).scaleX(0f).setDuration(200).start();
            }
        }

        if (offset100 <= 60) {
            if (!activity.expanded) {
                activity.expanded = true;
                activity.bandeiraImage.animate().scaleY(1.0f).scaleX(1.0f).start();
            }
        }

        if (offset100 >= 80) {
            if (activity.showHeader) {
                activity.showHeader = false;
                activity.getSupportActionBar().setTitle(activity.empresa.nome);
            }
        }

        if (offset100 <= 80) {
            if (!activity.showHeader) {
                activity.showHeader = true;
                activity.getSupportActionBar().setTitle("");
            }
        }
    }
}
