package app.callbacks;

/**
 * Action that an AbstractDialog runs when its positive button is pressed.
 */
public interface ActionListener {
    void execute();
}
