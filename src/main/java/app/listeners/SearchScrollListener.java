/*
 * Hides the search screen's "new" button when the list scrolls down and shows it when the list
 * scrolls up, ignoring small moves.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.activity.SearchActivity;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {

    public final SearchActivity activity;

    public SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only moves larger than limiteScroll count: with a limit of 10, dy 15 hides the button,
        // dy -15 shows it, and dy 5 changes nothing.
        if (Math.abs(dy) > activity.limiteScroll) {
            if (dy > 0) {
                activity.novoFab.hide(true);
            } else {
                activity.novoFab.show(true);
            }
        }
    }
}
