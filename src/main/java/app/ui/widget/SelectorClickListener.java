/*
 * Handles taps on the two choices of a FormSelector: action 0 sets its value to true, and any
 * other action sets it to false. Each tap refreshes the selector before calling any registered
 * callbacks, so the value is already set when onSwitchChanged runs.
 */
package app.ui.widget;

import android.view.View;

import br.com.ixdavel.ctncar.utils.FormSelector;

import app.callbacks.FormSelectorCallbacks;

public final class SelectorClickListener implements View.OnClickListener {

    public final int action;
    public final FormSelector callback;

    public SelectorClickListener(FormSelector formSelector, int i) {
        this.action = i;
        this.callback = formSelector;
    }

    @Override
    public final void onClick(View view) {
        boolean selected = false;
        switch (this.action) {
            case 0:
                // The value is set even when it is already true, so repeated taps refresh and
                // notify again.
                this.callback.valor = true;
                this.callback.refresh();
                FormSelectorCallbacks formSelectorCallbacks = this.callback.callbacks;
                if (formSelectorCallbacks != null) {
                    formSelectorCallbacks.onSwitchChanged(true);
                    break;
                }
                break;
            default:
                this.callback.valor = false;
                this.callback.refresh();
                FormSelectorCallbacks formSelectorCallbacks2 = this.callback.callbacks;
                if (formSelectorCallbacks2 != null) {
                    formSelectorCallbacks2.onSwitchChanged(selected);
                    break;
                }
                break;
        }
    }
}
