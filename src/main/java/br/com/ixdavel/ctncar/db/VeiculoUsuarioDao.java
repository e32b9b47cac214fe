/*
 * Data access for TbVeiculoUsuario; its listAll returns only rows with Ativo 1, ordered by
 * TempoIndeterminado.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.ArrayList;

public final class VeiculoUsuarioDao extends BaseTableDao {

    public VeiculoUsuarioDao(Context context) {
        super(context);
    }

    @Override
    public final TabelaDTO newEntity() {
        return new VeiculoUsuarioDTO((Context) storage);
    }

    @Override
    public final ArrayList<VeiculoUsuarioDTO> listAll() {
        // The empty argument array matches the where clause, which has no placeholders.
        return queryList("Ativo=1", "TempoIndeterminado", null, new String[0]);
    }

    @Override
    public final String[] getColumns() {
        return VeiculoUsuarioDTO.COLUMNS;
    }

    @Override
    public final String getTableName() {
        return "TbVeiculoUsuario";
    }
}
