/*
 * Edits a payment-method record that has only a name, by filling the hooks of
 * CadastroVeiculoBaseActivity. init sets the layout, result code and FormaPagamentoDAO. setupUi
 * binds the name field. refreshData creates or loads the shared registro and shows its name.
 * validate rejects an empty name, and onBeforeSave copies the field text into registro.
 */
package br.com.ixdavel.ctncar.activity;

import app.listeners.CadastroVeiculoBaseActivity;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import app.util3.NumberFieldUtils;

public class CadastroFormaPagamentoActivity extends CadastroVeiculoBaseActivity {
	
	public RobotoEditText nameField;
	
	@Override
    public final void onBeforeSave() {
		((FormaPagamentoDTO)registro).nome = nameField.getText().toString();
		registro = (FormaPagamentoDTO) registro;
	}

	@Override
	public final boolean validate() {
		if (NumberFieldUtils.isEmpty(nameField)){
			nameField.requestFocus();
			showFieldErrorRes(R.string.nome, R.id.ll_linha_form_nome);
			return false;
		}
		
		return true;
	}
	
	@Override
	public final void init(){
		layoutId = R.layout.cadastro_nome_activity;
		resultCode = R.string.forma_pagamento;
		screenName = "Cadastro de Forma de Pagamento";
		veiculoDao = new FormaPagamentoDAO(activity);
	}
	
	@Override
	public final void setupUi(){
		nameField = (RobotoEditText) findViewById(R.id.et_nome);
	}
	
	@Override
    public final void refreshData() {
        // With no id and no cached record, a blank DTO is created and the method returns early,
        // leaving the field empty. Otherwise an in-memory registro takes precedence over a lookup
        // by registroId.
        if (registroId == 0 && registro == null) {
            registro = new FormaPagamentoDTO(activity);
            return;
        } else {
            registro = (registro != null) ? (FormaPagamentoDTO) registro : ((FormaPagamentoDAO) veiculoDao).findByPrimaryKey(registroId);
		}
        
        nameField.setText(((FormaPagamentoDTO)registro).nome);
	}

}
