/*
 * Connects the home screen's bottom navigation to the activity. Each of the four known menu ids
 * becomes a fixed code passed to selectTab.
 */
package app.listeners;

import android.view.MenuItem;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class InicioNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener
{
    public final InicioActivity activity;

    public InicioNavigationListener(InicioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {

        // Returning true makes the bottom bar mark the item as selected. For the four handled ids,
        // selectTab runs before that.
        switch (item.getItemId())
        {
            case R.id.historico:
                activity.selectTab(1);
                return true;

            case R.id.lembrete:
                activity.selectTab(14);
                return true;

            case R.id.relatorio:
                activity.selectTab(201);
                return true;

            case R.id.mais:
                activity.selectTab(210);
                return true;

            default:
                // Unknown ids return false, so the bar leaves the current selection unchanged and
                // no tab is selected.
                return false;
        }
    }
}
