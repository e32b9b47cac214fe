/*
 * Holds one line of an expense: it links an expense (idDespesa) to an expense type (idTipoDespesa)
 * with an amount, stored in TbDespesaTipoDespesa. Conversions follow the same pattern as
 * DespesaDTO, with base fields handled first in every override. Both references are required
 * before the line can be sent to the web service. Only the database copy of the amount is rounded.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsDespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

public class DespesaTipoDespesaDTO extends TabelaDTO<WsDespesaTipoDespesaDTO> {
    public static final Parcelable.Creator<DespesaTipoDespesaDTO> CREATOR = new DtoParcelCreator(13);
    /**
     * Column order is the base id columns, then the three fields of this class, then the change
     * date and status.
     */
    public static final String[] COLUMN_NAMES = {"IdDespesaTipoDespesa", "IdDespesaTipoDespesaWeb", "IdUnico", "IdDespesa", "IdTipoDespesa", "Valor", "DataAlteracao", "Status"};
    public int idDespesa;
    public int idTipoDespesa;
    public double valor;

    public DespesaTipoDespesaDTO(Context context) {
        super(context);
    }

    public DespesaTipoDespesaDTO(Parcel in) {
        super(in);
    }

    @Override
    public final String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdDespesa", idDespesa);
        values.put("IdTipoDespesa", idTipoDespesa);
        // The column gets the value from getValorArredondado, while toWsModel and writeToParcel
        // keep the raw valor, so a row read back can differ slightly from the object that was
        // saved.
        values.put("Valor", getValorArredondado());
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsDespesaTipoDespesaDTO();
    }

    @Override
    public final String getTableName() {
        return "TbDespesaTipoDespesa";
    }

    // Returns null while a referenced record has no web id yet
    @Override
    public final WsTabelaDTO toWsModel() {
        // Unlike most references in DespesaDTO, both references here are mandatory: a zero web id
        // for either returns null. The parent expense and the expense type must therefore be
        // synced before this line.
        DespesaDAO despesaDao = new DespesaDAO(context);
        int idWsDespesa = despesaDao.findIdByField(idDespesa);
        if (idWsDespesa == 0) return null;

        TipoDespesaDao tipoDespesaDao = new TipoDespesaDao(context);
        int idWsTipoDespesa = tipoDespesaDao.findIdByField(idTipoDespesa);
        if (idWsTipoDespesa == 0) return null;

        // Filled only after both lookups succeed; the amount is sent unrounded.
        WsDespesaTipoDespesaDTO wsModel = (WsDespesaTipoDespesaDTO) super.toWsModel();
        wsModel.idDespesa = idWsDespesa;
        wsModel.idTipoDespesa = idWsTipoDespesa;
        wsModel.valor = valor;
        return wsModel;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        idDespesa = cursor.getInt(cursor.getColumnIndex("IdDespesa"));
        idTipoDespesa = cursor.getInt(cursor.getColumnIndex("IdTipoDespesa"));
        valor = cursor.getDouble(cursor.getColumnIndex("Valor"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO dto) {
        WsDespesaTipoDespesaDTO wsModel = (WsDespesaTipoDespesaDTO) dto;
        super.fromWsModel(wsModel);
        // Web ids are turned back into local primary keys; the amount is taken as received.
        DespesaDAO despesaDao = new DespesaDAO(context);
        idDespesa = despesaDao.findIdByKey(wsModel.idDespesa);
        TipoDespesaDao tipoDespesaDao = new TipoDespesaDao(context);
        idTipoDespesa = tipoDespesaDao.findIdByKey(wsModel.idTipoDespesa);
        valor = wsModel.valor;
    }

    /**
     * Calls AppUtils.roundValue with the Context and the argument 3; toContentValues is the only
     * caller shown.
     */
    public final double getValorArredondado() {
        return AppUtils.roundValue(context, valor, 3);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(idDespesa);
        dest.writeInt(idTipoDespesa);
        // Written after the base fields in the order idDespesa, idTipoDespesa, valor.
        dest.writeDouble(valor);
    }
}
