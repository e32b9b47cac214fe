package app.util3;

import android.view.View;

/**
 * Listener de clique que não faz nada.
 */
public final class NoOpClickListener implements View.OnClickListener
{
    /**
     * The body is empty: setting this listener makes the view clickable, but a click does nothing.
     */
    @Override
    public void onClick( View v ) {}
}
