package app.callbacks;

/**
 * Told which half of a FormSelector was chosen: true for the first text, false for the second.
 */
public interface FormSelectorCallbacks {
    void onSwitchChanged(boolean valor);
}
