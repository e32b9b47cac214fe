package app.ui.widget;

/**
 * Handler that a FormFileButton can hold (FormFileButton.handler). Nothing calls it yet, so it
 * declares no method.
 */
public interface FileButtonHandler {
}
