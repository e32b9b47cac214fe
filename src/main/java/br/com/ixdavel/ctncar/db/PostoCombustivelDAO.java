/*
 * Maps fuel station rows in TbPostoCombustivel, listing them by Nome and blocking deletion of
 * stations that refuels refer to.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.ArrayList;

public final class PostoCombustivelDAO extends BaseTableDao {

	// CONSTRUTOR
	public PostoCombustivelDAO(Context context) {
		super(context);
	}

	// MÉTODOS
	@Override
	public final String getTableName() {
		return "TbPostoCombustivel";
	}

	@Override
	public final String[] getColumns() {
		return PostoCombustivelDTO.COLUMNS;
	}

	@Override
	public final TabelaDTO newEntity() {
		return new PostoCombustivelDTO((Context)storage);
	}
	
	@Override
	public final ArrayList listAll() {
		return queryList(null, "Nome", null, null);
	}
	
	/**
	 * Deletes only when countBy on IdPostoCombustivel in the refuel table is false. Otherwise it
	 * returns false and keeps the row.
	 */
	@Override
	public final boolean deleteWithSync(int id) {
		boolean sucesso = false;
		
		AbastecimentoDAO abastecimentoDAO = new AbastecimentoDAO((Context)storage);
		if(!abastecimentoDAO.countBy(id, "IdPostoCombustivel")){
			sucesso = super.deleteWithSync(id);
		} 
		
		return sucesso;
	}
}
