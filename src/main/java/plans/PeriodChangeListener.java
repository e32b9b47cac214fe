package plans;

import android.widget.RadioGroup;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PlanosNovoActivity;

/**
 * Kind 0 is the period group (annual or monthly), kind 1 the fleet-size group. Changes the screen
 * makes itself (updatingUi) are ignored.
 */
public final class PeriodChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final PlanosNovoActivity activity;
    private final int kind;

    public PeriodChangeListener(PlanosNovoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.updatingUi || checkedId == -1) {
            return;
        }
        if (kind == 0) {
            activity.annualSelected = checkedId == R.id.rbAnual;
        } else {
            int[] radios = {R.id.rbFrota10, R.id.rbFrota20, R.id.rbFrota30, R.id.rbFrota50, R.id.rbFrota100,
                    R.id.rbFrotaPersonalizado};
            for (int i = 0; i < radios.length; i++) {
                // The fleet codes run from 3 (10 vehicles) to 8 (custom).
                if (radios[i] == checkedId) activity.selectedPlan = i + 3;
            }
        }
        activity.updateUi();
    }
}
