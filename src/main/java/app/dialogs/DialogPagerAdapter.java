/*
 * Feeds the fragments in NaoCriarContaDialog.pages to a ViewPager. The page count is that array's
 * length, and each position returns the instance already stored there rather than a new one.
 */
package app.dialogs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Adaptador que renderiza as páginas no layout.*/
public final class DialogPagerAdapter extends FragmentPagerAdapter
{
	public final NaoCriarContaDialog fragment;

	public DialogPagerAdapter(NaoCriarContaDialog fragment, FragmentManager fm)
	{
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int getCount() { return fragment.pages.length; }

	@Override
	public Fragment getItem(int position) { return fragment.pages[position]; }
}
