/*
 * Holds one fuel-price row and switches it between a read-only price and an inline editor. The
 * adapter calls showEditing or showPrice on each bind. Both set the visibility of the price text,
 * the unavailable text, the editor layout and the close button, so a recycled row never keeps the
 * other state. Clicks on the close and edit/save buttons go to PriceEditClickListener, which
 * receives this holder.
 */
package app.listing;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;
import app.util3.AppUtils;

public final class CombustivelPrecoHolder extends BaseViewHolder {
    public final RobotoButton editarButton;
    public final RobotoTextView precoText;
    public final ImageView fecharButton;
    public final CombustivelPrecoAdapter adapter;
    public final RobotoTextView combustivelText;
    public final RobotoEditText precoInput;
    public final RobotoTextView tempoText;
    public final RobotoTextView indisponivelText;
    public final LinearLayout editarLayout;

    public CombustivelPrecoHolder(CombustivelPrecoAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        combustivelText = itemView.findViewById(R.id.tv_combustivel);
        precoText = itemView.findViewById(R.id.tv_preco);
        indisponivelText = itemView.findViewById(R.id.tv_indisponivel);
        precoInput = itemView.findViewById(R.id.et_preco);
        editarLayout = itemView.findViewById(R.id.ll_editar);
        tempoText = itemView.findViewById(R.id.tv_tempo);
        editarButton = itemView.findViewById(R.id.btn_editar_informar);
        fecharButton = itemView.findViewById(R.id.btn_fechar);
        // The listener gets code 0 for close and 1 for edit/save, plus this holder, so it can
        // reach the views and the adapter.
        fecharButton.setOnClickListener(new PriceEditClickListener(this, 0));
        editarButton.setOnClickListener(new PriceEditClickListener(this, 1));
    }

    /**
     * Fills the input with the current price and sets a unit-specific hint. It then shows the
     * editor, focuses the input and opens the soft keyboard.
     */
    public final void showEditing(WsCombustivelPrecoDTO combustivel) {

        Context context = adapter.activity;
        double preco = combustivel.preco;

        // A price of exactly 0.0 counts as not yet given, so the box is left empty and the hint
        // shows instead of a formatted zero.
        if (preco == 0.0) {
            precoInput.setText("");
        } else {
            String decimalNoGroup = AppUtils.formatDecimalNoGroup(preco, context);
            precoInput.setText(decimalNoGroup);
        }

        int idTipoCombustivel = combustivel.getIdTipoCombustivel();

        // A type id of 0 is handled as type 1, so it follows the volume-unit rules below.
        if (idTipoCombustivel == 0) {
            idTipoCombustivel = 1;
        }

        int unidadeVolume = TabelaDao.getConfiguracao(context).measureUnit;
        int unidadeGas = TabelaDao.getConfiguracao(context).getGasMeasureUnitOrDefault();
        String preco3 = context.getString(R.string.preco);

        String unidade;

        // Unit choice, traced: type 1 or 2 gives Gal when measureUnit is 2 or 3, otherwise L. Type
        // 3 gives kg for gas unit 1, Gal for 3, and m³ for anything else. Type 4 gives kwh. Any
        // other type gives L.
        if (idTipoCombustivel == 1 || idTipoCombustivel == 2) {
            if (unidadeVolume == 2 || unidadeVolume == 3) {
                unidade = "Gal";
            } else {
                unidade = "L";
            }
        } else if (idTipoCombustivel == 3) {
            if (unidadeGas == 1) {
                unidade = "kg";
            } else if (unidadeGas == 3) {
                unidade = "Gal";
            } else {
                unidade = "m³";
            }
        } else if (idTipoCombustivel == 4) {
            unidade = "kwh";
        } else {
            unidade = "L";
        }

        // The preco string is used as a String.format pattern, with the chosen unit as its one
        // argument.
        String format = String.format(preco3, unidade);
        precoInput.setHint(format);
        precoText.setVisibility(View.GONE);
        indisponivelText.setVisibility(View.GONE);
        editarLayout.setVisibility(View.VISIBLE);
        // While editing, the edit button acts as save. showPrice puts back the edit or inform
        // label.
        editarButton.setText(R.string.btn_salvar);
        fecharButton.setVisibility(View.VISIBLE);
        // The input must hold focus for showSoftInput to open the keyboard on it.
        precoInput.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(precoInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the stored price with the edit label. When there is no positive price, it shows the
     * unavailable text with the inform label instead.
     */
    public final void showPrice(WsCombustivelPrecoDTO wsCombustivelPrecoDTO) {
        // INVISIBLE rather than GONE keeps the close button's space in the layout.
        fecharButton.setVisibility(View.INVISIBLE);
        editarLayout.setVisibility(View.GONE);

        View view;

        // Only a strictly positive price is shown; zero or a negative price counts as unavailable.
        // view ends up pointing at whichever text must become visible, and the other text is
        // hidden inside the branch.
        if (wsCombustivelPrecoDTO.preco > 0.0) {
            String s1 = wsCombustivelPrecoDTO.getPrecoFormatado(adapter.activity);
            precoText.setText(s1);
            editarButton.setText(R.string.btn_editar);
            view = indisponivelText;
            view.setVisibility(View.GONE);
            view = precoText;
        } else {
            editarButton.setText(R.string.informar);
            view = precoText;
            view.setVisibility(View.GONE);
            view = indisponivelText;
        }

        view.setVisibility(View.VISIBLE);
    }
}
