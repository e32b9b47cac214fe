/*
 * Maps one TbReceita row between three forms: SQLite ContentValues and Cursor rows, a WsReceitaDTO
 * web model, and an Android Parcel. Each converter first lets TabelaDTO handle the shared id, web
 * id, IdUnico, DataAlteracao and Status, then handles IdVeiculo, IdTipoReceita, IdMotorista,
 * IdArquivo, Odometro, Data, Valor and Observacao. Reference ids are translated through their DAOs
 * in both directions, so toWsModel and fromWsModel need a context that reaches the database. The
 * attached ArquivoDTO is loaded lazily by getArquivo, and once cached its id wins over idArquivo
 * when saving.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsReceitaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Date;

public class ReceitaDTO extends TabelaDTO<WsReceitaDTO> {

    public int idVeiculo;
    public int idTipoReceita;
    public int idMotorista;
    public int idArquivo;
    public double odometro;
    public Date data;
    public double valor;
    public String observacao;
    public ArquivoDTO arquivo;

    /**
     * Order matters to the base class: index 0 is read as the local id and index 1 is used as the
     * web-id column, so new columns must come after these two.
     */
    public static final String[] COLUMNS = new String[]{
            "IdReceita",
            "IdReceitaWeb",
            "IdUnico",
            "IdVeiculo",
            "IdTipoReceita",
            "IdMotorista",
            "IdArquivo",
            "Odometro",
            "Data",
            "Valor",
            "Observacao",
            "DataAlteracao",
            "Status"};

    public static final Parcelable.Creator<ReceitaDTO> CREATOR = new DtoParcelCreator(26);

    @Override
    public final String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdVeiculo", idVeiculo);
        values.put("IdTipoReceita", idTipoReceita);
        values.put("IdMotorista", idMotorista);
        // A loaded or attached ArquivoDTO takes precedence over idArquivo. For example, arquivo.id
        // 12 with idArquivo 0 stores 12, while an attached but still unsaved ArquivoDTO with id 0
        // stores 0.
        values.put("IdArquivo", arquivo != null ? arquivo.id : idArquivo);
        values.put("Odometro", odometro);
        // Data is stored as text from AppUtils.formatDateTime, and readCursor parses it back with
        // AppUtils.parseDateTime, so both sides must agree on the format.
        values.put("Data", AppUtils.formatDateTime(data));
        values.put("Valor", valor);
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsReceitaDTO();
    }

    @Override
    public final String getTableName() {
        return "TbReceita";
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        // IdVeiculo is mandatory. A lookup result of 0 stops the conversion and returns null, so
        // callers must expect a null model.
        int ws_idVeiculo = new VeiculoDao(context).findIdByField(idVeiculo);
        if(ws_idVeiculo == 0)
            return null;

        // The remaining references are optional. A local id of 0 passes whatever the lookup
        // returns. A set local id, say 5, whose lookup yields 0 makes the whole method return
        // null.
        int ws_idTipoReceita = new TipoReceitaDAO(context).findIdByField(idTipoReceita);
        if(ws_idTipoReceita == 0 && idTipoReceita > 0)
            return null;

        int ws_idMotorista = new ColaboradorDao(context).findIdByField(idMotorista);
        if(ws_idMotorista == 0 && idMotorista > 0)
            return null;

        int ws_idArquivo = new TabelaDao(context, 0).findIdByField(idArquivo);
        if(ws_idArquivo == 0 && idArquivo > 0)
            return null;

        // The base fills id, web id, IdUnico, action date and Status on the object from
        // createWsModel. That object is always a WsReceitaDTO here, which is why the cast holds.
        WsReceitaDTO ws = (WsReceitaDTO) super.toWsModel();
        ws.idVeiculo = ws_idVeiculo;
        ws.idTipoReceita = ws_idTipoReceita;
        ws.idMotorista = ws_idMotorista;
        ws.idArquivo = ws_idArquivo;
        ws.odometro = odometro;
        ws.data = AppUtils.formatDateTime(data);
        ws.valor = valor;
        ws.observacao = observacao;

        return ws;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        // The base reads the local id from COLUMNS[0] and the web id from COLUMNS[1] before the
        // specific columns below.
        super.readCursor(cursor);
        idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        idTipoReceita = cursor.getInt(cursor.getColumnIndex("IdTipoReceita"));
        idMotorista = cursor.getInt(cursor.getColumnIndex("IdMotorista"));
        idArquivo = cursor.getInt(cursor.getColumnIndex("IdArquivo"));
        odometro = cursor.getDouble(cursor.getColumnIndex("Odometro"));
        // This path parses with the context, while fromWsModel uses the context-free parser.
        data = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("Data")));
        valor = cursor.getDouble(cursor.getColumnIndex("Valor"));
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO model) {
        WsReceitaDTO ws = (WsReceitaDTO) model;
        // The base runs first so it can keep an existing local id. The findIdByKey calls then map
        // the model's reference keys back to local ids, and their results, including 0, are stored
        // unchecked.
        super.fromWsModel(ws);
        idVeiculo = new VeiculoDao(context).findIdByKey(ws.idVeiculo);
        idTipoReceita = new TipoReceitaDAO(context).findIdByKey(ws.idTipoReceita);
        idMotorista = new ColaboradorDao(context).findIdByKey(ws.idMotorista);
        idArquivo = new TabelaDao(context, 0).findIdByKey(ws.idArquivo);
        odometro = ws.odometro;
        data = AppUtils.parseDateTimeNoContext(ws.data);
        valor = ws.valor;
        observacao = ws.observacao;
    }

    /**
     * An idArquivo above 0 loads that row by primary key. Otherwise a new ArquivoDTO with
     * idTipoArquivo 3 is created. The result is cached, so changing idArquivo afterwards does not
     * reload it.
     */
    public final ArquivoDTO getArquivo() {
        if (arquivo == null) {
            if (idArquivo > 0) {
                arquivo = (ArquivoDTO) new TabelaDao(context, 0).findByPrimaryKey(idArquivo);
            } else {
                arquivo = new ArquivoDTO(context);
                arquivo.idTipoArquivo = 3;
            }
        }
        return arquivo;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are appended after the base fields in a fixed order, and any reader must consume
        // them in exactly this sequence.
        super.writeToParcel(dest, flags);
        dest.writeInt(idVeiculo);
        dest.writeInt(idTipoReceita);
        dest.writeInt(idMotorista);
        dest.writeInt(idArquivo);
        dest.writeDouble(odometro);
        // Requires data to be non-null. The base, by contrast, substitutes the current time for a
        // missing dataAlteracao.
        dest.writeLong(data.getTime());
        dest.writeDouble(valor);
        dest.writeString(observacao);
        // The cached arquivo, which may still be null, is written as a nested Parcelable with the
        // same flags.
        dest.writeParcelable(arquivo, flags);
    }

    /**
     * The context is kept for the DAO lookups. The base constructor also sets dataAlteracao to now
     * and Status to "I".
     */
    public ReceitaDTO(Context context) {
        super(context);
    }

    /**
     * The base Parcel constructor does not set context, so an instance built here has no context
     * for DAO-backed methods.
     */
    public ReceitaDTO(Parcel in) {
        super(in);
    }
}
