/*
 * Maps one TbTipoMotivo row of Nome, Ativo and Observacao between SQLite rows, a WsTipoMotivoDTO
 * web model and an Android Parcel. Every conversion defers the shared id, web id, IdUnico,
 * DataAlteracao and Status to TabelaDTO first, then appends the three local fields. There are no
 * references, so no DAO lookups occur. getSearchById adds Nome to the base search by local id.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTipoMotivoDTO;

public class TipoMotivoDTO extends TabelaDTO<WsTipoMotivoDTO> {

    public String nome;
    public boolean ativo;
    public String observacao;

    /**
     * TabelaDTO takes index 0 as the local id column and index 1 as the web-id column, so these
     * two must stay first.
     */
    public static final String[] COLUMNS = new String[]{
            "IdTipoMotivo",
            "IdTipoMotivoWeb",
            "IdUnico",
            "Nome",
            "Ativo",
            "Observacao",
            "DataAlteracao",
            "Status"};

    public static final Parcelable.Creator<TipoMotivoDTO> CREATOR = new DtoParcelCreator(3);

    @Override
    public final String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("Nome", nome);
        // Stored via ContentValues as a boolean and read back as an integer compared with 0.
        values.put("Ativo", ativo);
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsTipoMotivoDTO();
    }

    @Override
    public final String getTableName() {
        return "TbTipoMotivo";
    }

    @Override
    public final Search getSearchById() {
        // Builds on the base search by local id and adds Nome.
        Search search = super.getSearchById();
        search.nome = nome;
        return search;
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        // The cast is valid because createWsModel returns a WsTipoMotivoDTO, already carrying the
        // shared fields.
        WsTipoMotivoDTO ws = (WsTipoMotivoDTO) super.toWsModel();
        ws.nome = nome;
        ws.ativo = ativo;
        ws.observacao = observacao;
        return ws;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        nome = cursor.getString(cursor.getColumnIndex("Nome"));
        // Any non-zero value is taken as active.
        ativo = cursor.getInt(cursor.getColumnIndex("Ativo")) != 0;
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO model) {
        WsTipoMotivoDTO ws = (WsTipoMotivoDTO) model;
        super.fromWsModel(ws);
        this.nome = ws.nome;
        this.ativo = ws.ativo;
        this.observacao = ws.observacao;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nome);
        // Ativo is encoded as 1 or 0 and placed between Nome and Observacao, an order a Parcel
        // reader must mirror.
        dest.writeInt(ativo ? 1 : 0);
        dest.writeString(observacao);
    }

    public TipoMotivoDTO(Context context) {
        super(context);
        // Entries created with a context start active.
        ativo = true;
    }

    public TipoMotivoDTO(Parcel in) {
        super(in);
    }
}
