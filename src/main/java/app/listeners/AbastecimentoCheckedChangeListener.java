/*
 * Keeps the three semCusto checkboxes of the fuel-entry form in step with their price and total
 * fields. Each instance is bound to one checkbox group by its mode. On a toggle it writes the
 * checked state into the matching flag of the activity's record. It then either locks the matching
 * pair of fields and fills them with "0", or unlocks them and empties them. The activity's
 * registro must already hold an AbastecimentoDTO before any toggle, or the cast fails.
 */
package app.listeners;

import android.widget.CompoundButton;

import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;

public final class AbastecimentoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CadastroAbastecimentoActivity activity;
    /**
     * Selects the group: 0 drives semCusto with etPreco and etValorTotal, 1 drives semCustoDois
     * with the Dois fields, and any other value drives semCustoTres with the Tres fields.
     */
    private final int mode;

    public AbastecimentoCheckedChangeListener(CadastroAbastecimentoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        switch (mode) {
            case 0:
                ((AbastecimentoDTO) activity.registro).semCusto = checked;
                // Reads back the flag that was just written, so this branch follows the new
                // checked state.
                if (((AbastecimentoDTO) activity.registro).semCusto) {
                    activity.etPreco.setEnabled(false);
                    activity.etValorTotal.setEnabled(false);
                    // While disabled, the fields show a zero value instead of whatever was typed
                    // earlier.
                    activity.etPreco.setText("0");
                    activity.etValorTotal.setText("0");
                } else {
                    activity.etPreco.setEnabled(true);
                    activity.etValorTotal.setEnabled(true);
                    // Unchecking empties the fields rather than restoring them, so a price typed
                    // before checking is lost.
                    activity.etPreco.setText("");
                    activity.etValorTotal.setText("");
                }
                break;
            case 1:
                ((AbastecimentoDTO) activity.registro).semCustoDois = checked;
                if (((AbastecimentoDTO) activity.registro).semCustoDois) {
                    activity.etPrecoDois.setEnabled(false);
                    activity.etValorTotalDois.setEnabled(false);
                    activity.etPrecoDois.setText("0");
                    activity.etValorTotalDois.setText("0");
                } else {
                    activity.etPrecoDois.setEnabled(true);
                    activity.etValorTotalDois.setEnabled(true);
                    activity.etPrecoDois.setText("");
                    activity.etValorTotalDois.setText("");
                }
                break;
            // Catches every mode other than 0 and 1, so mode 2 and mode -1 both drive the third
            // group.
            default:
                ((AbastecimentoDTO) activity.registro).semCustoTres = checked;
                if (((AbastecimentoDTO) activity.registro).semCustoTres) {
                    activity.etPrecoTres.setEnabled(false);
                    activity.etValorTotalTres.setEnabled(false);
                    activity.etPrecoTres.setText("0");
                    activity.etValorTotalTres.setText("0");
                } else {
                    activity.etPrecoTres.setEnabled(true);
                    activity.etValorTotalTres.setEnabled(true);
                    activity.etPrecoTres.setText("");
                    activity.etValorTotalTres.setText("");
                }
                break;
        }
    }
}
