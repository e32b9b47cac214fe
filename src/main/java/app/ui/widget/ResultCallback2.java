/*
 * Callback that receives one string result.
 */
package app.ui.widget;

public interface ResultCallback2 {
    void onResult(String str);
}
