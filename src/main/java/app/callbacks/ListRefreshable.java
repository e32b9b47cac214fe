package app.callbacks;

/**
 * A list screen that its adapter can ask to load its data again.
 */
public interface ListRefreshable {
    void onReload();
}
