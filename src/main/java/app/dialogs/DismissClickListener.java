/*
 * Handles clicks on both buttons of NaoCriarContaDialog. It dismisses the dialog if it is visible,
 * then reports onCancelled or onConfirmed to the dialog's pagerAdapter callback, depending on
 * action.
 */
package app.dialogs;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
	public final NaoCriarContaDialog fragment;
	public final int action;

	public DismissClickListener(NaoCriarContaDialog fragment, int action)
	{
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		// 0: botão cancelar; demais valores: botão fechar
		switch (action)
		{
			case 0:
				if (fragment.isVisible())
					fragment.dismiss();
				// The callback runs only after dismiss has been requested. When the callback is
				// null, the dialog still closes but no one is notified.
				if (fragment.pagerAdapter != null)
					fragment.pagerAdapter.onCancelled();
				break;

			default:
				if (fragment.isVisible())
					fragment.dismiss();
				if (fragment.pagerAdapter != null)
					fragment.pagerAdapter.onConfirmed();
		}
	}
}
