/*
 * On any start of a map camera move, whatever the reason code, closes the filter selector and
 * details panel, brings back the add button and shows the progress bar.
 */
package app.listeners;

import android.transition.TransitionManager;
import android.view.View;

import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;

import com.google.android.gms.maps.GoogleMap;

public final class PostosCameraListener implements GoogleMap.OnCameraMoveStartedListener {
	public final PostosPrecosActivity activity;

	public PostosCameraListener(PostosPrecosActivity activityPP) {
		activity = activityPP;
	}

	@Override
	public final void onCameraMoveStarted(int reason) {
		PostosPrecosActivity postosPrecosActivity = activity;
		postosPrecosActivity.hideFilterSelect();
		postosPrecosActivity.hideDetails();
		if (postosPrecosActivity.addButton.isHidden()) {
			postosPrecosActivity.addButton.show(true);
		}
		// The transition only starts when the bar is not already visible, so repeated moves don't
		// re-animate it.
		if (postosPrecosActivity.progressBar.getVisibility() != View.VISIBLE) {
			TransitionManager.beginDelayedTransition(postosPrecosActivity.rootLayout);
			postosPrecosActivity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
