/*
 * Maps one fuel-station record of TbPostoCombustivel between a SQLite cursor, ContentValues, the
 * WsPostoCombustivelDTO web model and a Parcel, in the same shape as LocalDTO plus an idEmpresa.
 * Every conversion runs the TabelaDTO base first and then copies the station fields directly.
 * idEmpresa is passed to and from the web model unchanged, with no DAO translation between local
 * and web ids. getSearchById adds the station name to the base search entry.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import br.com.ixdavel.ctncar.ws.model.models.WsPostoCombustivelDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

public class PostoCombustivelDTO extends TabelaDTO<WsPostoCombustivelDTO>
{
    public static final Parcelable.Creator<PostoCombustivelDTO> CREATOR = new DtoParcelCreator(25);
    /**
     * Column list returned by getColumnNames; the entries from IdEmpresa to Observacao belong to
     * this class.
     */
    public static final String[] COLUMNS = new String[]{
            "IdPostoCombustivel",
            "IdPostoCombustivelWeb",
            "IdUnico",
            "IdEmpresa",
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
    public int idEmpresa;
    public String nome, placeId, endereco, observacao;
    public boolean ativo;
    /**
     * distancia has no column and is not read, written or parceled by any method in this class.
     */
    public double latitude, longitude, distancia;

    /**
     * Construtor para novo objeto
     */
    public PostoCombustivelDTO(Context context)
    {
        super(context);
        // New stations start active.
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
        // Base values first, then the station fields; each key must match an entry in COLUMNS.
        ContentValues valores = super.toContentValues();
        valores.put("IdEmpresa", idEmpresa);
        valores.put("Nome", nome);
        valores.put("PlaceId", placeId);
        valores.put("Endereco", endereco);
        valores.put("Latitude", latitude);
        valores.put("Longitude", longitude);
        valores.put("Ativo", ativo);
        valores.put("Observacao", observacao);
        return valores;
    }

    @Override
    public WsTabelaDTO createWsModel()
    {
        return new WsPostoCombustivelDTO();
    }

    @Override
    public String getTableName()
    {
        return "TbPostoCombustivel";
    }

    @Override
    public Search getSearchById()
    {
        // The parent builds the entry, and the station name is then filled in.
        Search search = super.getSearchById();
        search.nome = nome;
        return search;
    }

    @Override
    public WsTabelaDTO toWsModel()
    {
        // No references are translated here; idEmpresa is sent exactly as it is stored locally.
        WsPostoCombustivelDTO dto = (WsPostoCombustivelDTO) super.toWsModel();
        dto.idEmpresa = idEmpresa;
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
        idEmpresa = cursor.getInt(cursor.getColumnIndex("IdEmpresa"));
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
        WsPostoCombustivelDTO dto = (WsPostoCombustivelDTO) regWeb;
        // Base fields are copied before the station fields.
        super.fromWsModel(dto);
        idEmpresa = dto.idEmpresa;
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

    public PostoCombustivelDTO(Parcel in)
    {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The reader must follow this order, which puts endereco before placeId, unlike COLUMNS;
        // keep the two sides aligned with each other, not with the column list.
        super.writeToParcel(dest, flags);
        dest.writeInt(idEmpresa);
        dest.writeString(nome);
        dest.writeString(endereco);
        dest.writeString(placeId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(ativo ? 1 : 0);
        dest.writeString(observacao);
    }
}
