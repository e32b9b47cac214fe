/*
 * Action that starts PlanosActivity from the activity it was given. The plan-limit dialogs in
 * PlanFeatures assign it as their actionListener.
 */
package app.util3;

import android.app.Activity;
import android.content.Intent;

import app.callbacks.ActionListener;

import br.com.ixdavel.ctncar.activity.PlanosActivity;

/**
 * Abre PlanosActivity a partir da activity informada.
 */
public final class OpenPlansAction implements ActionListener
{
    public final int variant;
    public final Activity parent;

    public OpenPlansAction( Activity parent, int variant )
    {
        this.variant = variant;
        this.parent = parent;
    }

    @Override
    public void execute()
    {
        parent.startActivity( new Intent( parent, PlanosActivity.class ) );
    }
}
