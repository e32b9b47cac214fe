package app.ui.widget;

import br.com.ixdavel.ctncar.utils.FormCheck;

/**
 * Listener of the option list of a FormCheck: after an option was toggled, the selected options
 * go to the FormCheck's callback.
 */
public final class FormCheckOptionsListener {
    public final FormCheck formCheck;

    public FormCheckOptionsListener(FormCheck formCheck) {
        this.formCheck = formCheck;
    }

    public void onSelectionChanged() {
        if (formCheck.callback != null) {
            formCheck.callback.onOptionsChanged(formCheck.getOpcoesSelecionadas());
        }
    }
}
