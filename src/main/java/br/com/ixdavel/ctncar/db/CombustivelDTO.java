/*
 * Represents one fuel row of TbCombustivel and converts it to and from ContentValues, a
 * WsCombustivelDTO and a Parcel, each time after calling the TabelaDTO version. The fuel type is
 * kept as a one-based id. getFuelType lazily builds a TipoCombustivelDTO from three parallel
 * resource arrays indexed by that id minus one and caches it in fuelType. readCursor and
 * fromWsModel clear that cache so it is rebuilt for the new id, and reads through getFuelTypeId
 * treat an id of 0 as 1.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import app.parcel.DtoParcelCreator;

public class CombustivelDTO extends TabelaDTO<WsCombustivelDTO>
{
    public static final Parcelable.Creator<CombustivelDTO> CREATOR = new DtoParcelCreator(8);
    public static final String[] columnNames = {
        "IdCombustivel",
        "IdCombustivelWeb",
        "IdCombustivelEmpresa",
        "IdTipoCombustivel",
        "IdUnico",
        "Nome",
        "Ativo",
        "Observacao",
        "DataAlteracao",
        "Status"
    };

    public int companyFuelId;
    public int fuelTypeId;
    /**
     * Lazy cache filled by getFuelType. It is kept out of the database and the Parcel, which carry
     * only fuelTypeId.
     */
    public TipoCombustivelDTO fuelType;
    public String name;
    public String observation;
    public boolean active;

    public CombustivelDTO(Context context)
    {
        super(context);
        // Default type 1 makes the resource lookup in getFuelType land on index 0 rather than -1.
        fuelTypeId = 1;
        active = true;
    }

    @Override
    public final String getTableName()
    {
        return "TbCombustivel";
    }

    @Override
    public final String[] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public final ContentValues toContentValues()
    {
        ContentValues itens = super.toContentValues();

        itens.put("IdCombustivelEmpresa", companyFuelId);
        // Goes through getFuelTypeId so that a raw 0 is saved as 1. toWsModel does the same for
        // the web model.
        itens.put("IdTipoCombustivel", getFuelTypeId());
        itens.put("Nome", name);
        itens.put("Ativo", active);
        itens.put("Observacao", observation);

        return itens;
    }

    @Override
    public final WsTabelaDTO createWsModel()
    {
        return new WsCombustivelDTO();
    }

    @Override
    public final WsTabelaDTO toWsModel()
    {
        WsCombustivelDTO model = (WsCombustivelDTO) super.toWsModel();

        model.idCombustivelEmpresa = companyFuelId;
        model.idTipoCombustivel = getFuelTypeId();
        model.nome = name;
        model.ativo = active;
        model.observacao = observation;

        return model;
    }

    @Override
    public final void readCursor(Cursor cursor)
    {
        super.readCursor(cursor);

        companyFuelId = cursor.getInt(cursor.getColumnIndex("IdCombustivelEmpresa"));
        fuelTypeId = cursor.getInt(cursor.getColumnIndex("IdTipoCombustivel"));

        // A 0 from the column is replaced by 1, which keeps fuelTypeId - 1 a valid array index in
        // getFuelType.
        if (fuelTypeId == 0)
        {
            fuelTypeId = 1;
        }

        // Drops the cached type so that the next getFuelType call rebuilds it from the id just
        // read.
        fuelType = null;
        name = cursor.getString(cursor.getColumnIndex("Nome"));
        active = cursor.getInt(cursor.getColumnIndex("Ativo")) != 0;
        observation = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsModel)
    {
        WsCombustivelDTO model = (WsCombustivelDTO) wsModel;
        super.fromWsModel(model);

        companyFuelId = model.idCombustivelEmpresa;
        // Unlike readCursor, this keeps a 0 from the web model. getFuelTypeId still maps it to 1
        // on every later read.
        fuelTypeId = model.idTipoCombustivel;
        fuelType = null;
        name = model.nome;
        active = model.ativo;
        observation = model.observacao;
    }

    public final String getFuelTypeName()
    {
        // Called for its side effect of filling the fuelType cache before nome is read from it.
        getFuelType();
        return fuelType.nome;
    }

    public final int getFuelTypeId()
    {
        // Example: a stored 0 returns 1 and a stored 3 returns 3.
        return fuelTypeId == 0 ? 1 : fuelTypeId;
    }

    public final TipoCombustivelDTO getFuelType()
    {
        if (fuelType == null)
        {
            int fuelTypeId = getFuelTypeId();
            Context context = this.context;
            Resources resources = context.getResources();

            String[] fuelTypes = resources.getStringArray(R.array.tipo_combustivel);
            TypedArray imageCombustiveis = resources.obtainTypedArray(R.array.tipo_combustivel_imagens);
            TypedArray historyImages = resources.obtainTypedArray(R.array.tipo_combustivel_imagens_historico);

            // The arrays are indexed by id minus one, so fuelTypeId 3 reads element 2 of each. An
            // id past the string array's length throws ArrayIndexOutOfBoundsException.
            String fuelTypeName = fuelTypes[fuelTypeId - 1];
            // getResourceId returns -1 when that index holds no resource. The history icon below
            // follows the same rule.
            int icon = imageCombustiveis.getResourceId(fuelTypeId - 1, -1);
            int historyIcon = historyImages.getResourceId(fuelTypeId - 1, -1);
            // TypedArrays obtained from Resources are recycled once the needed ids have been
            // copied into locals.
            imageCombustiveis.recycle();
            historyImages.recycle();

            this.fuelType = new TipoCombustivelDTO(context, fuelTypeId, fuelTypeName, icon, historyIcon);
        }

        return fuelType;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(companyFuelId);
        // The raw id is parcelled rather than the cached fuelType, so the receiving object
        // rebuilds the type on demand.
        dest.writeInt(fuelTypeId);
        dest.writeString(name);
        dest.writeInt(active ? 1 : 0);
        dest.writeString(observation);
    }

    public CombustivelDTO(Parcel in)
    {
        super(in);
    }

    @Override
    public final Search getSearchById()
    {
        Search search = super.getSearchById();

        search.nome = name;
        // Uses getFuelType rather than the field, so the description is filled even when the cache
        // is empty.
        search.descricao = getFuelType().nome;

        return search;
    }
}
