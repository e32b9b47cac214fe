/*
 * Records a deletion in table TbExcluir as a pair of table name and record id, and moves that pair
 * between SQLite, the web model WsExcluirDTO and a Parcel. Unlike the other DTOs here, toWsModel
 * never returns null and does no DAO lookup. The id is passed unchanged in both directions.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import br.com.ixdavel.ctncar.ws.model.models.WsExcluirDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

public class ExcluirDTO extends TabelaDTO<WsExcluirDTO> {
    public static final Parcelable.Creator<ExcluirDTO> CREATOR = new DtoParcelCreator(14);
    /**
     * Besides the shared base columns, only IdTabela and Tabela belong to this class.
     */
    public static final String[] COLUMN_NAMES = new String[]{"IdExcluir", "IdExcluirWeb", "IdUnico", "IdTabela", "Tabela", "DataAlteracao", "Status"};
    /**
     * The id of the deleted record, kept as given and not translated between local and web ids.
     */
    public int idTabela;
    /**
     * Name of the table the deleted record belonged to.
     */
    public String tabela;

    public ExcluirDTO(Context context) {
        super(context);
    }

    public ExcluirDTO(Parcel in) {
        super(in);
    }

    @Override
    public final String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdTabela", idTabela);
        values.put("Tabela", tabela);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsExcluirDTO();
    }

    @Override
    public final String getTableName() {
        return "TbExcluir";
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        WsExcluirDTO wsModel = (WsExcluirDTO) super.toWsModel();
        // Copied as-is, so the web side receives whatever id value was stored here.
        wsModel.idTabela = idTabela;
        wsModel.tabela = tabela;
        return wsModel;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        // Base columns are read first by super.readCursor.
        idTabela = cursor.getInt(cursor.getColumnIndex("IdTabela"));
        tabela = cursor.getString(cursor.getColumnIndex("Tabela"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO dto) {
        WsExcluirDTO wsModel = (WsExcluirDTO) dto;
        super.fromWsModel(wsModel);
        idTabela = wsModel.idTabela;
        tabela = wsModel.tabela;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then idTabela and tabela in that order.
        super.writeToParcel(dest, flags);
        dest.writeInt(idTabela);
        dest.writeString(tabela);
    }
}
