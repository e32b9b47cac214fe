package app.ui;

/**
 * Callback of an AbstractDialog (its callback field), run by the dialog's negative button before
 * the dismiss listener. For the theme offer of the settings screen it postpones the offer.
 */
public interface AlertCallback {
    void scheduleAlterarTema();
}
