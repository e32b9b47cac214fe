/*
 * Data access for TbCombustivel, listed by Nome. A synced delete is refused while any fuelling
 * record still references the fuel. Default fuels for a fuel type are seeded from two parallel
 * string-array resources.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.content.res.Resources;

import br.com.ixdavel.ctncar.R;

import app.util3.AppUtils;

import java.util.ArrayList;

public final class CombustivelDao extends BaseTableDao {

    public CombustivelDao(Context context) {
        super(context);
    }

    @Override
    public final ArrayList listAll() { return this.queryList(null, "Nome", null, null); }

    @Override
    public final String[] getColumns() { return CombustivelDTO.columnNames; }

    @Override
    public final TabelaDTO newEntity() { return new CombustivelDTO((Context)super.storage); }

    @Override
    public final String getTableName() { return "TbCombustivel"; }

    @Override
    public final boolean deleteWithSync(int idWeb) {
        Context context = (Context)super.storage;
        String valor = String.valueOf(idWeb);
        String[] args = new String[]{valor, valor, valor};
        // Each placeholder needs its own argument, so the id is repeated three times; && skips the
        // delete whenever a match exists.
        boolean exists = (new AbastecimentoDAO(context)).hasRows("IdCombustivel=? OR IdCombustivelDois=? OR IdCombustivelTres=?", args);
        return exists == false && super.deleteWithSync(idWeb);
    }

    /**
     * Seeds only when no row has this IdTipoCombustivel. Position i in the type array gives the
     * type of the name at position i, and each match is added through insertLocal, so it is
     * stamped 'I' and may start a sync.
     */
    public final void insertDefaults(int idTipoCombustivel) {
        Context context = (Context)super.storage;
        if (!this.countBy(idTipoCombustivel, "IdTipoCombustivel")) {
            Resources res = context.getResources();
            String[] combustiveis = res.getStringArray(R.array.combustiveis);
            String[] tipoCombustiveis = res.getStringArray(R.array.combustiveis_tipo);

            int index = 0;

            for (String combustivel : combustiveis) {
                int tipo = AppUtils.parseIntSafe(context, tipoCombustiveis[index]);
                if (tipo == idTipoCombustivel) {
                    CombustivelDTO item = new CombustivelDTO(context);
                    item.name = combustivel;
                    item.fuelType = null;
                    // Type 0 is stored as 1, e.g. seeding type 0 inserts rows whose fuelTypeId is
                    // 1.
                    item.fuelTypeId = (idTipoCombustivel == 0) ? 1 : idTipoCombustivel;
                    super.insertLocal(item);
                }

                ++index;
            }

        }
    }
}
