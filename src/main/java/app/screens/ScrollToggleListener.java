/*
 * Hides the host's floating menu button while the list scrolls toward its end and shows it again
 * when scrolling back. Vertical moves no larger than host.spanCount are ignored, as are any
 * exceptions.
 */
package app.screens;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToggleListener extends RecyclerView.OnScrollListener {

	public final LocaisFragment host;

	public ScrollToggleListener(LocaisFragment host) {
		this.host = host;
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		try {
			if (Math.abs(dy) > host.spanCount) {
				if (dy > 0) {
					host.actionMenu.hideMenuButton(true);
				} else {
					host.actionMenu.showMenuButton(true);
				}
			}
		} catch (Exception e) {
			// Ignore
		}
	}
}
