/*
 * Reacts when input fields lose focus, for three kinds of screen chosen by an index. On the
 * refueling form it triggers autoFill for the field that was left. On the trip form it recomputes
 * and shows the trip total. On the flex calculator it syncs the percentage seek bar with the typed
 * text. Every branch does its work only when hasFocus is false.
 */
package app.listeners;

import android.view.View;

import app.screens.FlexCalculatorFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.db.PercursoDTO;

public final class ViewFocusListener implements View.OnFocusChangeListener
{
    public final int i;
    /**
     * Typed as Object and cast per index: 0 expects CadastroAbastecimentoActivity, 1 expects
     * CadastroPercursoActivity, and any other index expects FlexCalculatorFragment. A mismatched
     * pairing throws ClassCastException.
     */
    public final Object target;

    public ViewFocusListener(Object target, int i)
    {
        this.i = i;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        Object obj = target;
        switch (i)
        {
            case 0:
                // This cast runs on every focus change, including gaining focus, while the work
                // below runs only on losing it.
                CadastroAbastecimentoActivity activity = (CadastroAbastecimentoActivity) obj;
                if (!hasFocus)
                {
                    int viewId = view.getId();
                    if (viewId == R.id.et_preco)
                    {
                        // The first autoFill argument follows the field's suffix (1 for none, 2
                        // for dois, 3 for tres). The second follows the field type: 2 for price, 1
                        // for total, 3 for volume.
                        CadastroAbastecimentoActivity.autoFill(activity, 1, 2);
                    }
                    else if (viewId == R.id.et_preco_dois)
                    {
                        CadastroAbastecimentoActivity.autoFill(activity, 2, 2);
                    }
                    else if (viewId == R.id.et_preco_tres)
                    {
                        CadastroAbastecimentoActivity.autoFill(activity, 3, 2);
                    }
                    else if (viewId == R.id.et_valor_total)
                    {
                        CadastroAbastecimentoActivity.autoFill(activity, 1, 1);
                    }
                    else if (viewId == R.id.et_valor_total_dois)
                    {
                        CadastroAbastecimentoActivity.autoFill(activity, 2, 1);
                    }
                    else if (viewId == R.id.et_valor_total_tres)
                    {
                        CadastroAbastecimentoActivity.autoFill(activity, 3, 1);
                    }
                    else if (viewId == R.id.et_volume)
                    {
                        // the first two volume fields also refresh the next fuel's total
                        CadastroAbastecimentoActivity.autoFill(activity, 1, 3);
                        CadastroAbastecimentoActivity.autoFill(activity, 2, 1);
                    }
                    else if (viewId == R.id.et_volume_dois)
                    {
                        CadastroAbastecimentoActivity.autoFill(activity, 2, 3);
                        CadastroAbastecimentoActivity.autoFill(activity, 3, 1);
                    }
                    else if (viewId == R.id.et_volume_tres)
                    {
                        CadastroAbastecimentoActivity.autoFill(activity, 3, 3);
                    }
                }
                break;
            case 1:
                if (!hasFocus)
                {
                    CadastroPercursoActivity percursoActivity = (CadastroPercursoActivity) obj;
                    // onBeforeSave runs before getValorPercurso is read, so the total shown in
                    // etValorTotal is read after it, formatted as currency.
                    percursoActivity.onBeforeSave();
                    percursoActivity.etValorTotal.setText(AppUtils.formatCurrency(((PercursoDTO) percursoActivity.registro).getValorPercurso(), percursoActivity.activity));
                }
                break;
            default:
                FlexCalculatorFragment fragmentActivity = (FlexCalculatorFragment) obj;
                if (!hasFocus)
                {
                    String value=fragmentActivity.percentageEdit.getText().toString();
                    // An emptied field is reset to "0", with the seek bar at 0, so the text and
                    // the bar agree.
                    if (value.equals(""))
                    {
                        fragmentActivity.percentageSeekBar.setProgress(0);
                        fragmentActivity.percentageEdit.setText("0");
                    }
                    else
                    {
                        // The text is parsed through parseIntSafe, and the result becomes the seek
                        // bar's progress. For example, "35" gives progress 35, and Android keeps
                        // out-of-range values within the bar's limits.
                        int val=AppUtils.parseIntSafe(fragmentActivity.activity,value);
                        fragmentActivity.percentageSeekBar.setProgress(val);
                    }
                }
        }
    }
}
