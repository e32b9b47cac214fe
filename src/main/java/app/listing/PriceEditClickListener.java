/*
 * Handles both buttons of a fuel price row. Type 0 closes the editor: it logs an analytics event,
 * hides the keyboard and, if the holder still has a valid position, clears the row's editarPreco
 * flag and redraws the price. Any other type toggles the row. On a row that is not editing, it
 * opens the editor and closes any other open row. On a row that is already editing, it checks the
 * typed price and either shows an error toast or stores the price, date and currency and starts
 * the save through a login check.
 */
package app.listing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.transition.TransitionManager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PostoCombustivelActivity;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;

import app.listeners.MultiTaskHandler;
import app.listeners.PostoTokenCallback;
import app.sync2.SessionManager;
import app.util3.NumberFieldUtils;
import app.util3.Analytics;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public final class PriceEditClickListener implements View.OnClickListener
{
    public final int type; // 0 = close, otherwise edit
    public final CombustivelPrecoHolder holder;

    public PriceEditClickListener (CombustivelPrecoHolder holder, int type)
    {
        this.type = type;
        this.holder = holder;
    }

    @Override public void onClick(View view)
    {
        switch (type)
        {
            case 0:
                // getAdapterPosition returns -1 once the row is gone from the adapter; the bounds
                // check below filters that out.
                int closePos = holder.getAdapterPosition();
                CombustivelPrecoAdapter adapter = holder.adapter;
                Context cContext = adapter.activity;

                Analytics.trackEvent(cContext, "Postos e Precos - Detalhes", "Fechar", "Click");

                // The keyboard is hidden before the bounds check, so it closes even when the row
                // no longer has a valid position.
                InputMethodManager imm = (InputMethodManager) cContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.precoInput.getWindowToken(), 0);

                if (closePos >= 0 && closePos < adapter.precos.size())
                {
                    WsCombustivelPrecoDTO combustivelPrecoDTO = (WsCombustivelPrecoDTO) adapter.precos.get(closePos);
                    combustivelPrecoDTO.editarPreco = false;
                    holder.showPrice(combustivelPrecoDTO);
                }
                break;
            default:
                int editPos = holder.getAdapterPosition();
                CombustivelPrecoAdapter a = holder.adapter;
                if (editPos >= 0 && editPos < a.precos.size())
                {
                    ArrayList<WsCombustivelPrecoDTO> precos = a.precos;
                    Context context = a.activity;
                    WsCombustivelPrecoDTO precoCombustivel = precos.get(editPos);
                    // The row's editarPreco flag chooses the branch: when set, this click saves;
                    // when clear, it opens the editor.
                    if (precoCombustivel.editarPreco)
                    {
                        // PRECO
                        RobotoEditText precoInput = holder.precoInput;
                        double precoDigitado = NumberFieldUtils.getDouble(precoInput);
                        // A price of exactly 0 is rejected. The row stays in editing, the input
                        // gets focus, and a toast names the missing field.
                        if (precoDigitado == 0)
                        {
                            int idCombustivel = precoCombustivel.getIdTipoCombustivel();
                            // Type id 0 is treated as 1, so the unit label below still resolves to
                            // one of the known cases.
                            if (idCombustivel == 0)
                            {
                                idCombustivel = 1;
                            }

                            // Both units come from the stored configuration. The volume unit
                            // matters only for types 1 and 2, and the gas unit only for type 3.
                            int volumeUnit = TabelaDao.getConfiguracao(context).measureUnit;
                            int defaultUnit = TabelaDao.getConfiguracao(context).getGasMeasureUnitOrDefault();

                            precoInput.requestFocus();

                            // The label starts as L and is overridden by type. Types 1 and 2 use
                            // Gal when the volume unit is 2 or 3. Type 3 uses kg for gas unit 1,
                            // Gal for 3 and m³ otherwise. Type 4 uses kwh. For example, type 3
                            // with gas unit 2 gives m³.
                            String textId = "L";
                            switch (idCombustivel)
                            {
                                case 1:
                                case 2:
                                    switch (volumeUnit)
                                    {
                                        case 2:
                                        case 3:
                                            textId = "Gal";
                                            break;
                                    }
                                    break;
                                case 3:
                                    switch (defaultUnit)
                                    {
                                        case 1:
                                            textId = "kg";
                                            break;
                                        case 3:
                                            textId = "Gal";
                                            break;
                                        default:
                                            textId = "m³";
                                            break;
                                    }
                                    break;
                                case 4:
                                    textId = "kwh";
                                    break;
                            }

                            // The unit goes into the price label, and that label goes into the
                            // field-error message shown in the toast.
                            String precoStr = String.format(context.getString(R.string.preco), textId);
                            String mensagemErro = String.format(context.getString(R.string.erro_campo), precoStr);
                            Toast.makeText(context, mensagemErro, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // The flag is cleared and the new values are stored on the DTO first,
                            // so showPrice below renders them whether or not a save is started.
                            precoCombustivel.editarPreco = false;
                            precoCombustivel.preco = precoDigitado;
                            precoCombustivel.data = AppUtils.formatDateTime(new Date());
                            precoCombustivel.moeda = TabelaDao.getConfiguracao(context).valueFormat;

                            // The save starts only when the adapter has a callback and that
                            // callback's activity has an empresa loaded. Otherwise only the row is
                            // updated.
                            PostoTokenCallback listener = a.callback;
                            if (listener != null)
                            {
                                PostoCombustivelActivity postoCombustivelActivity = listener.activity;

                                if (postoCombustivelActivity.empresa != null)
                                {
                                    postoCombustivelActivity.trackEvent(postoCombustivelActivity.screenName, "Salvar", "Click");

                                    // The company id is set on the DTO before the login check, so
                                    // the handler receives a complete record.
                                    precoCombustivel.idEmpresa = postoCombustivelActivity.empresa.idEmpresa;

                                    // The progress bar gets a transition only when it is not
                                    // already visible, so a second save while the bar shows does
                                    // not start another transition.
                                    int progressVisibility = postoCombustivelActivity.progressBar.getVisibility();
                                    if (progressVisibility != View.VISIBLE)
                                    {
                                        TransitionManager.beginDelayedTransition(postoCombustivelActivity.rootLayout);
                                        postoCombustivelActivity.progressBar.setVisibility(View.VISIBLE);
                                    }

                                    Activity activity = postoCombustivelActivity.activity;
                                    // The save is not done here. checkLogin receives a
                                    // MultiTaskHandler built with type 1, the activity and the
                                    // DTO.
                                    SessionManager.checkLogin(activity, new MultiTaskHandler(1, postoCombustivelActivity, precoCombustivel));
                                }
                            }
                            // This runs whether or not a save was started, so a valid price always
                            // takes the row out of editing.
                            holder.showPrice(precoCombustivel);

                            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(precoInput.getWindowToken(), 0);
                        }
                    }
                    else
                    {
                        // Opening the editor is logged under the same screen category as closing
                        // it.
                        Analytics.trackEvent(context, "Postos e Precos - Detalhes", "Editar Preco", "Click");

                        precoCombustivel.editarPreco = true;
                        holder.showEditing(precoCombustivel);

                        // Every other row still flagged as editing is cleared and refreshed with
                        // notifyItemChanged, so opening one row closes all the others.
                        for (int i = 0; i < precos.size(); i++)
                        {
                            if (i != editPos)
                            {
                                WsCombustivelPrecoDTO combustivelPrecoAux = precos.get(i);
                                if (combustivelPrecoAux.editarPreco)
                                {
                                    combustivelPrecoAux.editarPreco = false;
                                    a.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
