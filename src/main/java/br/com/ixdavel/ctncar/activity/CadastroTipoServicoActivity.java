/*
 * Create/edit form for a service type that has only a name, the same entries that service records
 * list as items. It uses the shared name-only layout and a TipoServicoDAO. validate rejects an
 * empty name, and onBeforeSave copies it into the TipoServicoDTO.
 */
package br.com.ixdavel.ctncar.activity;

import app.listeners.CadastroVeiculoBaseActivity;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import app.util3.NumberFieldUtils;

public class CadastroTipoServicoActivity extends CadastroVeiculoBaseActivity {
	public RobotoEditText nome;
	
	@Override
	public final void onBeforeSave() {
		((TipoServicoDTO) registro).nome = nome.getText().toString();
		
		registro = (TipoServicoDTO) registro;
	}

	@Override
	public final boolean validate(){
		if( NumberFieldUtils.isEmpty(nome) ) {
			nome.requestFocus();
			showFieldErrorRes(R.string.nome, R.id.ll_linha_form_nome);
			return false;
		}
		
		return true;
	}
	
	@Override
	public final void init() {
		layoutId = R.layout.cadastro_nome_activity;
		resultCode = R.string.tipo_servico;
		screenName = "Cadastro de Tipo de Servico";

		veiculoDao = new TipoServicoDAO(activity);
	}
	
	@Override
	public final void setupUi() {
		nome = (RobotoEditText) findViewById(R.id.et_nome);
	}

	@Override
	public final void refreshData() {
		// Id 0 with no record held creates a blank record. Otherwise the held record is reused or
		// fetched by primary key, and its name is shown in the field.
		if (registroId == 0 && registro == null) {
			registro = new TipoServicoDTO(activity);
		} else {
			if(registro != null){
				registro = (TipoServicoDTO) registro;
			} else {
				registro = ((TipoServicoDAO) veiculoDao).findByPrimaryKey( registroId );
			}
			
			nome.setText(((TipoServicoDTO) registro).nome);
		}
	}
}
