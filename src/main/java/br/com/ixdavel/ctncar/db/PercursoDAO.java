/*
 * Maps trip rows in TbPercurso and lists one vehicle's trips, highest initial odometer first,
 * optionally limited to a date range.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class PercursoDAO extends BaseTableDao {
	
	// CONSTRUTOR
	public PercursoDAO(Context context) {
		super(context);
	}
	
	// MÉTODOS
	@Override
	public final String getTableName() {
		return "TbPercurso";
	}
	
	@Override
	public final String[] getColumns() {
		return PercursoDTO.COLUMNS;
	}
	
	@Override
	public final TabelaDTO newEntity() {
		return new PercursoDTO((Context)storage);
	}
	
	/**
	 * Unless both dates are given, every trip of the vehicle is returned. Otherwise a trip is kept
	 * when it starts on or after dataInicial and ends on or before dataFinal. Dates are compared
	 * as yyyy-mm-dd text.
	 */
	public final ArrayList listByPeriod(int IdVeiculo, FiltroHistoricoDTO filtro) {
		if(filtro.dataInicial == null || filtro.dataFinal == null) {
			return listWhere(IdVeiculo, "IdVeiculo", "OdometroInicial DESC");
		}
		
		String itensWhere = "IdVeiculo = ?";
		itensWhere += " AND strftime('%Y-%m-%d', DataHoraInicial) >= ?";
		itensWhere += " AND strftime('%Y-%m-%d', DataHoraFinal) <= ?";
		
		String dataInicial = AppUtils.formatDbDate(filtro.dataInicial);
		String dataFinal = AppUtils.formatDbDate(filtro.dataFinal);
		
		// The argument order must match the placeholders: vehicle id, start date, end date.
		ArrayList itensWhereArgs = new ArrayList();
		itensWhereArgs.add(String.valueOf(IdVeiculo));
		itensWhereArgs.add(dataInicial);
		itensWhereArgs.add(dataFinal);
		int argCount = itensWhereArgs.size();
		String[] stringArray = new String[argCount];
		int itensWhereArgsCount = 0;
		Iterator argIter = itensWhereArgs.iterator();
		while(argIter.hasNext()) {
			stringArray[itensWhereArgsCount] = (String) argIter.next();
			itensWhereArgsCount++;
		}

		return queryList((String) itensWhere, "OdometroInicial DESC", null, stringArray);
	}
}
