/*
 * Maps TbReceita rows to ReceitaDTO objects through the BaseTableDao hooks for table name, columns
 * and new entities.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

public final class ReceitaDAO extends BaseTableDao {

	// CONSTRUTOR
	public ReceitaDAO(Context context) {
		super(context);
	}

	// MÉTODOS
	@Override
	public final String getTableName() {
		return "TbReceita";
	}

	@Override
	public final String[] getColumns() {
		return ReceitaDTO.COLUMNS;
	}

	@Override
	public final TabelaDTO newEntity() {
		return new ReceitaDTO((Context)storage);
	}
}
