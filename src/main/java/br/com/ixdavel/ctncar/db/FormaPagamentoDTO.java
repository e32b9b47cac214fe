/*
 * Holds a payment form (name, active flag, notes) stored in TbFormaPagamento, and converts it
 * between SQLite, the web model WsFormaPagamentoDTO and a Parcel. Each conversion calls the base
 * class first and then handles the three fields in the same order. getSearchById adds the name to
 * the base search.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import br.com.ixdavel.ctncar.ws.model.models.WsFormaPagamentoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

public class FormaPagamentoDTO extends TabelaDTO<WsFormaPagamentoDTO> {
    public static final Parcelable.Creator<FormaPagamentoDTO> CREATOR = new DtoParcelCreator(17);
    public static final String[] COLUMN_NAMES = new String[]{"IdFormaPagamento", "IdFormaPagamentoWeb", "IdUnico", "Nome", "Ativo", "Observacao", "DataAlteracao", "Status"};
    public String nome;
    public boolean ativo;
    public String observacao;

    public FormaPagamentoDTO(Context context) {
        super(context);
        // Only the Context constructor defaults ativo to true; the Parcel constructor does not set
        // it here.
        this.ativo = true;
    }

    public FormaPagamentoDTO(Parcel in) {
        super(in);
    }

    @Override
    public final String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("Nome", nome);
        // The Boolean goes into the column as SQLite stores it, and readCursor turns any non-zero
        // integer back into true.
        values.put("Ativo", ativo);
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsFormaPagamentoDTO();
    }

    @Override
    public final String getTableName() {
        return "TbFormaPagamento";
    }

    @Override
    public final Search getSearchById() {
        // The base search is extended with the name, so a match can also be made by nome.
        Search search = super.getSearchById();
        search.nome = nome;
        return search;
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        WsFormaPagamentoDTO wsModel = (WsFormaPagamentoDTO) super.toWsModel();
        wsModel.nome = nome;
        wsModel.ativo = ativo;
        wsModel.observacao = observacao;
        return wsModel;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        nome = cursor.getString(cursor.getColumnIndex("Nome"));
        ativo = cursor.getInt(cursor.getColumnIndex("Ativo")) != 0;
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsModel) {
        super.fromWsModel(wsModel);
        // The cast assumes the web object passed in is a WsFormaPagamentoDTO; any other type
        // throws ClassCastException.
        nome = ((WsFormaPagamentoDTO) wsModel).nome;
        ativo = ((WsFormaPagamentoDTO) wsModel).ativo;
        observacao = ((WsFormaPagamentoDTO) wsModel).observacao;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nome);
        // The boolean is written as 1 or 0, after the base fields and before observacao.
        dest.writeInt(ativo ? 1 : 0);
        dest.writeString(observacao);
    }
}
