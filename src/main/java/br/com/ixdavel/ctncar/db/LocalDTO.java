/*
 * Maps one place record of TbLocal between a SQLite cursor, ContentValues, the WsLocalDTO web
 * model and a Parcel. Each conversion delegates the shared data to TabelaDTO first and then copies
 * the place fields one to one. No foreign keys are involved, so neither sync direction does any
 * DAO lookups. getSearchById adds the name to the base search entry.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import br.com.ixdavel.ctncar.ws.model.models.WsLocalDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

public class LocalDTO extends TabelaDTO<WsLocalDTO>
{
    public static final Parcelable.Creator<LocalDTO> CREATOR = new DtoParcelCreator(20);
    /**
     * Column list returned by getColumnNames; the entries from Nome to Observacao are the ones
     * this class writes and reads itself.
     */
    public static final String[] COLUMNS = new String[]{
            "IdLocal",
            "IdLocalWeb",
            "IdUnico",
            "Nome",
            "PlaceId",
            "Endereco",
            "Latitude",
            "Longitude",
            "Ativo",
            "Observacao",
            "DataAlteracao",
            "Status"};
    // Campos da tabela
    public String nome, placeId, endereco, observacao;
    public boolean ativo;
    public double latitude, longitude;

    /**
     * Construtor para novo objeto
     */
    public LocalDTO(Context context)
    {
        super(context);
        // New places start active.
        ativo = true;
    }

    @Override
    public String[] getColumnNames()
    {
        return COLUMNS;
    }

    @Override
    public ContentValues toContentValues()
    {
        // Base values first, then the place fields; each key must match an entry in COLUMNS.
        ContentValues valores = super.toContentValues();
        valores.put("Nome", nome);
        valores.put("PlaceId", placeId);
        valores.put("Endereco", endereco);
        valores.put("Latitude", latitude);
        valores.put("Longitude", longitude);
        // The boolean is stored as an integer in SQLite, and readCursor turns any nonzero value
        // back into true.
        valores.put("Ativo", ativo);
        valores.put("Observacao", observacao);
        return valores;
    }

    @Override
    public WsTabelaDTO createWsModel()
    {
        return new WsLocalDTO();
    }

    @Override
    public String getTableName()
    {
        return "TbLocal";
    }

    @Override
    public Search getSearchById()
    {
        // The parent builds the entry, and the place name is then filled in.
        Search search = super.getSearchById();
        search.nome = nome;
        return search;
    }

    @Override
    public WsTabelaDTO toWsModel()
    {
        // No references need translating, so after the base object is built the fields are copied
        // unchanged.
        WsLocalDTO dto = (WsLocalDTO) super.toWsModel();
        dto.nome = nome;
        dto.placeId = placeId;
        dto.endereco = endereco;
        dto.latitude = latitude;
        dto.longitude = longitude;
        dto.ativo = ativo;
        dto.observacao = observacao;
        return dto;
    }

    @Override
    public void readCursor(Cursor cursor)
    {
        super.readCursor(cursor);
        nome = cursor.getString(cursor.getColumnIndex("Nome"));
        placeId = cursor.getString(cursor.getColumnIndex("PlaceId"));
        endereco = cursor.getString(cursor.getColumnIndex("Endereco"));
        latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
        // Any nonzero integer reads as true.
        ativo = cursor.getInt(cursor.getColumnIndex("Ativo")) != 0;
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public void fromWsModel(WsTabelaDTO regWeb)
    {
        WsLocalDTO dto = (WsLocalDTO) regWeb;
        // Base fields are copied before the place fields.
        super.fromWsModel(dto);
        nome = dto.nome;
        placeId = dto.placeId;
        endereco = dto.endereco;
        latitude = dto.latitude;
        longitude = dto.longitude;
        ativo = dto.ativo;
        observacao = dto.observacao;
    }

    ////////////////////////////////////////////////////////////////////////
    /// MÉTODOS PADRÃO PARCELABLE
    ////////////////////////////////////////////////////////////////////////

    public LocalDTO(Parcel in)
    {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The reader must follow this order, which puts endereco before placeId, unlike COLUMNS;
        // keep the two sides aligned with each other, not with the column list.
        super.writeToParcel(dest, flags);
        dest.writeString(nome);
        dest.writeString(endereco);
        dest.writeString(placeId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(ativo ? 1 : 0);
        dest.writeString(observacao);
    }
}
