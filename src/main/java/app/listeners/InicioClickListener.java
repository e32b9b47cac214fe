/*
 * Handles home-screen clicks: mode 0 toggles the floating menu, and other modes store the clicked
 * view id as the pending action and close the menu.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import br.com.ixdavel.ctncar.activity.InicioActivity;

public final class InicioClickListener implements View.OnClickListener {
	public final int m;
	public final InicioActivity activity;

	public InicioClickListener(InicioActivity activityIC, int _m) {
		m = _m;
		activity = activityIC;
	}

	@Override
	public final void onClick(View v) {
		switch (m) {
			default: {
				InicioActivity inicioActivity = activity;
				inicioActivity.pendingActionId = v.getId();
				inicioActivity.hideFabMenu();
				return;
			}
			case 0: {
				// InicioTask treats mode 2 through its default branch, which opens or closes the
				// menu 50 ms later.
				new Handler().postDelayed(new InicioTask(activity, 2), 50);
			}
		}
	}
}
