/*
 * Gives BaseTableDao the table name and column list from LeituraDTO's constants, and a blank
 * LeituraDTO for each row it builds.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

/**
 * Readings (odometer readings of a vehicle) stored in TbLeitura.
 */
public final class LeituraDAO extends BaseTableDao {
    public LeituraDAO(Context context) {
        super(context);
    }

    @Override
    public final TabelaDTO newEntity() {
        // The storage field must hold a Context here, or this cast throws ClassCastException.
        return new LeituraDTO((Context) storage);
    }

    @Override
    public final String getTableName() {
        return LeituraDTO.TABELA;
    }

    @Override
    public final String[] getColumns() {
        return LeituraDTO.COLUMNS;
    }
}
