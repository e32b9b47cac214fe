package app.callbacks;

/**
 * Called once a record has been saved (inserted or updated) by a form.
 */
public interface SaveCallback {
    void onSaved();
}
