/*
 * Turns a check in the toggle group into a mode switch on PlanosNovoActivity. The company button
 * selects company mode, and any other checked button selects personal mode.
 */
package plans;

import com.google.android.material.button.MaterialButtonToggleGroup;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PlanosNovoActivity;

/** The personal/company toggle; changes the screen makes itself (updatingUi) are ignored. */
public final class ModeCheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    private final PlanosNovoActivity activity;

    public ModeCheckListener(PlanosNovoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // The group also reports unchecks, so only the newly checked button counts, and one tap
        // gives one setCompanyMode call.
        if (isChecked && !activity.updatingUi) {
            activity.setCompanyMode(checkedId == R.id.btnModoEmpresa);
        }
    }
}
