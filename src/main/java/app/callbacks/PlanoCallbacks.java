package app.callbacks;

/**
 * Screen that hosts PlanoView cards; onClose leaves the plans screen.
 */
public interface PlanoCallbacks {
    void onClose();
}
