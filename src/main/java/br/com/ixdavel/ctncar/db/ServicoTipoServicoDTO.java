/*
 * Maps one TbServicoTipoServico row, a Valor attached to a pair of IdServico and IdTipoServico,
 * between SQLite rows, a WsServicoTipoServicoDTO web model and an Android Parcel. TabelaDTO
 * handles the shared columns in every direction, and this class adds the two references and the
 * value. Unlike the optional references in ServicoDTO, both references here are required before a
 * web model is produced. Converting to and from the web model uses ServicoDao and TipoServicoDAO,
 * so a context is needed.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

import br.com.ixdavel.ctncar.ws.model.models.WsServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

public class ServicoTipoServicoDTO extends TabelaDTO<WsServicoTipoServicoDTO> {

    public int idServico;
    public int idTipoServico;
    public double valor;

    /**
     * Index 0 (local id) and index 1 (web id) are read positionally by TabelaDTO and must keep
     * their places.
     */
    public static final String[] COLUMNS = new String[]{
            "IdServicoTipoServico",
            "IdServicoTipoServicoWeb",
            "IdUnico",
            "IdServico",
            "IdTipoServico",
            "Valor",
            "DataAlteracao",
            "Status"};

    public static final Parcelable.Creator<ServicoTipoServicoDTO> CREATOR = new DtoParcelCreator(29);

    @Override
    public final String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdServico", idServico);
        values.put("IdTipoServico", idTipoServico);
        values.put("Valor", valor);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsServicoTipoServicoDTO();
    }

    @Override
    public final String getTableName() {
        return "TbServicoTipoServico";
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        // Both lookups are mandatory. A result of 0 for either IdServico or IdTipoServico returns
        // null, even when the local id itself was 0. The ServicoDTO referenced here must therefore
        // be resolvable first.
        int ws_idServico = new ServicoDao(context).findIdByField(idServico);
        if(ws_idServico == 0)
            return null;

        int ws_idTipoServico = new TipoServicoDAO(context).findIdByField(idTipoServico);
        if(ws_idTipoServico == 0)
            return null;

        // The shared fields come from the base. The cast holds because createWsModel returns a
        // WsServicoTipoServicoDTO.
        WsServicoTipoServicoDTO ws = (WsServicoTipoServicoDTO) super.toWsModel();
        ws.idServico = ws_idServico;
        ws.idTipoServico = ws_idTipoServico;
        ws.valor = valor;

        return ws;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        idServico = cursor.getInt(cursor.getColumnIndex("IdServico"));
        idTipoServico = cursor.getInt(cursor.getColumnIndex("IdTipoServico"));
        valor = cursor.getDouble(cursor.getColumnIndex("Valor"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO model) {
        WsServicoTipoServicoDTO ws = (WsServicoTipoServicoDTO) model;
        // After the base copies the shared fields, the web keys are mapped back to local ids. A
        // lookup returning 0 is stored without a check.
        super.fromWsModel(ws);
        idServico = new ServicoDao(context).findIdByKey(ws.idServico);
        idTipoServico = new TipoServicoDAO(context).findIdByKey(ws.idTipoServico);
        valor = ws.valor;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The three fields follow the base fields in this order, which a Parcel reader must match.
        super.writeToParcel(dest, flags);
        dest.writeInt(idServico);
        dest.writeInt(idTipoServico);
        dest.writeDouble(valor);
    }

    public ServicoTipoServicoDTO(Context context) {
        super(context);
    }

    /**
     * The base Parcel constructor does not set context.
     */
    public ServicoTipoServicoDTO(Parcel in) {
        super(in);
    }
}
