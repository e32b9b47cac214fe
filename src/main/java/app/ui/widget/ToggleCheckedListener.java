package app.ui.widget;

import com.google.android.material.button.MaterialButtonToggleGroup;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.FormToggle;

/**
 * Checked listener of a FormToggle's button group (kind 0): the checked button becomes the
 * toggle's valor (btnTrue is true). The callbacks hear only changes made by the user, not those
 * made by setValor.
 */
public final class ToggleCheckedListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final int kind;
    public final FormToggle formToggle;

    public ToggleCheckedListener(int kind, FormToggle formToggle) {
        this.kind = kind;
        this.formToggle = formToggle;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        formToggle.valor = checkedId == R.id.btnTrue;
        if (!formToggle.isUpdating && formToggle.callbacks != null) {
            formToggle.callbacks.onSwitchChanged(formToggle.valor);
        }
    }
}
