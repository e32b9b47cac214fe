/*
 * Hides the list's add button while the user scrolls down and shows it again when they scroll up.
 */
package app.screens;

import androidx.recyclerview.widget.RecyclerView;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final ListFragment listFragment;

    public FabScrollListener(ListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only moves larger than scrollThreshold (5) react. For example, dy=8 hides the button,
        // dy=-8 shows it, and dy=3 changes nothing.
        if (Math.abs(dy) > listFragment.scrollThreshold) {
            if (dy > 0) {
                listFragment.novoFab.hide(true);
            } else {
                listFragment.novoFab.show(true);
            }
        }
    }
}
