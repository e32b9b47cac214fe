/*
 * Reacts to the end of home-screen animations by mode m. Modes 0 and 1 hide the menu background or
 * menu layout and then run InicioActivity.openSelectedAction, and modes 2 and 3 make those views
 * visible. Any other mode shows or hides a PlanoView's content according to its aberto flag. Start
 * and repeat events are ignored.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.utils.PlanoView;

public final class InicioAnimationListener implements Animation.AnimationListener {
	public final int m;
	public final KeyEvent.Callback target;

	public InicioAnimationListener(KeyEvent.Callback _m, int target) {
		m = target;
		this.target = _m;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		switch (m) {
			default: {
				PlanoView l = (PlanoView) target;
				// Visibility follows aberto, so the content stays GONE after a closing animation.
				l.llConteudo.setVisibility(l.aberto ? View.VISIBLE : View.GONE);
				return;
			}
			case 0: {
				InicioActivity l = (InicioActivity) target;
				l.menuBackground.setVisibility(View.INVISIBLE);
				InicioActivity.openSelectedAction(l);
				return;
			}
			case 1: {
				InicioActivity l = (InicioActivity) target;
				l.menuLayout.setVisibility(View.INVISIBLE);
				InicioActivity.openSelectedAction(l);
				break;
			}
			case 2:
				((InicioActivity) target).menuBackground.setVisibility(View.VISIBLE);
				return;
			case 3:
				((InicioActivity) target).menuLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
