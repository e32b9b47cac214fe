/*
 * Collects a transfer code typed in two fields and submits it after a login check. saveDraft joins
 * the halves into savedState.codigo. refreshData either splits that value back into the fields or
 * creates a fresh WsTransferenciaDTO with a random idUnico when no state exists. saveRecord
 * disables the button and shows progress while SessionManager checks the login, and it restores
 * both only if starting that call throws.
 */
package br.com.ixdavel.ctncar.activity;

import android.text.TextUtils;
import android.view.Menu;

import app.listeners.CadastroSimplesBaseActivity;
import app.listeners.ResgatarTransferenciaCallback;
import app.listeners.TransferenciaResultCallback;
import app.sync2.SessionManager;
import app.ui.listeners.ClickHandler;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsTransferenciaDTO;

import app.util3.NumberFieldUtils;

import java.util.UUID;

public class CadastroResgatarTransferenciaActivity extends CadastroSimplesBaseActivity<WsTransferenciaDTO> {

    public static final int DEFAULT_VALUE = 0;

    public RobotoEditText codePart1Input;
    public RobotoEditText codePart2Input;
    public RobotoButton redeemButton;
    public final ClickHandler redeemClickListener =new ClickHandler(this, 6);

    @Override
    public final void saveDraft() {
        String firstHalf = "";
        if (!NumberFieldUtils.isEmpty(codePart1Input))
            firstHalf = codePart1Input.getText().toString().replace("-", "");

        // Dashes are stripped inside each half so the only one left is the separator. For example,
        // AB-CDE and FGHIJ give ABCDE-FGHIJ, which refreshData splits into exactly two parts.
        String code = firstHalf;
        if (!NumberFieldUtils.isEmpty(codePart2Input))
            code += "-" + codePart2Input.getText().toString().replace("-", "");

        // When only the second field has text, code starts with a dash and is not empty, so null
        // is stored only when both fields are empty.
        if (TextUtils.isEmpty(code)) {
            savedState.codigo = null;
        } else {
            savedState.codigo = code;
        }
    }

    @Override
    public final void saveRecord() {
        redeemButton.setEnabled(false);
        try {
            showProgress();
            SessionManager.checkLogin(activity, new ResgatarTransferenciaCallback(this));
        } catch (Exception e) {
            redeemButton.setEnabled(true);

            dismissProgress();
            AppUtils.logError(activity, "E000321", e);
        }
    }


    @Override
    public final boolean validate() {
        String firstHalf = codePart1Input.getText().toString();
        // Each half needs at least five characters, and a short first half is reported on et_a
        // before the second half is checked.
        if (!TextUtils.isEmpty(firstHalf) && firstHalf.length() >= 5) {
            String secondHalf = codePart2Input.getText().toString();
            if (TextUtils.isEmpty(secondHalf) || secondHalf.length() < 5) {
                codePart2Input.requestFocus();
                showFieldErrorRes(R.string.codigo, R.id.et_b);
                return false;
            }

            return true;
        }

        codePart1Input.requestFocus();
        showFieldErrorRes(R.string.codigo, R.id.et_a);

        return false;
    }

    @Override
    public final void init() {
        resultCode = R.string.transferencia;
        layoutId = R.layout.cadastro_resgatar_transferencia_activity;

        //Nome da tela
        screenName = "Resgatar Transferencia";
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the screen with no menu items.
        return true;
    }

    @Override
    public final void setupUi() {
        codePart1Input = findViewById(R.id.et_a);
        codePart2Input = findViewById(R.id.et_b);

        codePart1Input.setOnPasteListener(new TransferenciaResultCallback(this, DEFAULT_VALUE));
        codePart2Input.setOnPasteListener(new TransferenciaResultCallback(this, 1));

        redeemButton = findViewById(R.id.btn_resgatar);
        redeemButton.setOnClickListener(redeemClickListener);
    }

    @Override
    public final void refreshData() {
        if (savedState != null) {
            if (!TextUtils.isEmpty(savedState.codigo)) {
                String[] partes = savedState.codigo.split("-");
                if (partes.length == 2) {
                    codePart1Input.setText(partes[0]);
                    codePart2Input.setText(partes[1]);
                } else {
                    // A code without exactly one dash goes whole into the first field, for example
                    // a draft that has no second half.
                    codePart1Input.setText(savedState.codigo);
                }
            }
        } else {
            savedState = new WsTransferenciaDTO();
            // A new random idUnico is created only when no state exists, so a restored draft keeps
            // its id.
            savedState.idUnico = UUID.randomUUID().toString();
        }
    }
}
