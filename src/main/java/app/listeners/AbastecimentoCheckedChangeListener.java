package app.listeners;

import android.widget.CompoundButton;

import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;

/**
 * mode picks the fuel entry: 0 is the first, 1 is the second, and any other value is the third.
 */
public final class AbastecimentoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CadastroAbastecimentoActivity activity;
    private final int mode;

    public AbastecimentoCheckedChangeListener(CadastroAbastecimentoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        switch (mode) {
            case 0:
                ((AbastecimentoDTO) activity.record).semCusto = checked;
                if (((AbastecimentoDTO) activity.record).semCusto) {
                    // With no cost, price and total are locked at "0". Unchecking enables them
                    // again and empties them, so the zeros are not kept as real values.
                    activity.precoEdit.setEnabled(false);
                    activity.valorTotalEdit.setEnabled(false);
                    activity.precoEdit.setText("0");
                    activity.valorTotalEdit.setText("0");
                } else {
                    activity.precoEdit.setEnabled(true);
                    activity.valorTotalEdit.setEnabled(true);
                    activity.precoEdit.setText("");
                    activity.valorTotalEdit.setText("");
                }
                break;
            case 1:
                ((AbastecimentoDTO) activity.record).semCustoDois = checked;
                if (((AbastecimentoDTO) activity.record).semCustoDois) {
                    activity.precoDoisEdit.setEnabled(false);
                    activity.valorTotalDoisEdit.setEnabled(false);
                    activity.precoDoisEdit.setText("0");
                    activity.valorTotalDoisEdit.setText("0");
                } else {
                    activity.precoDoisEdit.setEnabled(true);
                    activity.valorTotalDoisEdit.setEnabled(true);
                    activity.precoDoisEdit.setText("");
                    activity.valorTotalDoisEdit.setText("");
                }
                break;
            // Every mode other than 0 and 1 lands here, so only three entries are supported.
            default:
                ((AbastecimentoDTO) activity.record).semCustoTres = checked;
                if (((AbastecimentoDTO) activity.record).semCustoTres) {
                    activity.precoTresEdit.setEnabled(false);
                    activity.valorTotalTresEdit.setEnabled(false);
                    activity.precoTresEdit.setText("0");
                    activity.valorTotalTresEdit.setText("0");
                } else {
                    activity.precoTresEdit.setEnabled(true);
                    activity.valorTotalTresEdit.setEnabled(true);
                    activity.precoTresEdit.setText("");
                    activity.valorTotalTresEdit.setText("");
                }
                break;
        }
    }
}
