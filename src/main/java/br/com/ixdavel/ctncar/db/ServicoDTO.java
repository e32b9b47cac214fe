/*
 * Maps one TbServico row between SQLite ContentValues and Cursor rows, a WsServicoDTO web model
 * and an Android Parcel. After TabelaDTO handles the shared id, web id, IdUnico, DataAlteracao and
 * Status, each converter handles IdVeiculo, IdLocal, IdFormaPagamento, IdMotorista, IdArquivo,
 * Odometro, Data and Observacao. Reference ids pass through VeiculoDao, LocalDAO,
 * FormaPagamentoDAO, ColaboradorDao and TabelaDao, which are looked up by field on the way out and
 * by key on the way in. getArquivo lazily resolves the attached file, and getCalendar exposes Data
 * as a Calendar.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsServicoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Calendar;
import java.util.Date;

public class ServicoDTO extends TabelaDTO<WsServicoDTO> {

    public int idVeiculo;
    public int idLocal;
    public int idArquivo;
    public int idMotorista;
    public int idFormaPagamento;
    public double odometro;
    public Date data;
    public String observacao;
    public ArquivoDTO arquivo;

    /**
     * The first two entries must stay the local id and the web id. TabelaDTO reads index 0 as id
     * and uses index 1 as the web-id column, both in toContentValues and in readCursor.
     */
    public static final String[] COLUMNS = new String[]{
            "IdServico",
            "IdServicoWeb",
            "IdUnico",
            "IdVeiculo",
            "IdLocal",
            "IdMotorista",
            "IdArquivo",
            "IdFormaPagamento",
            "Odometro",
            "Data",
            "Observacao",
            "DataAlteracao",
            "Status"};

    public static final Parcelable.Creator<ServicoDTO> CREATOR = new DtoParcelCreator(28);

    @Override
    public final String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdVeiculo", idVeiculo);
        values.put("IdLocal", idLocal);
        values.put("IdFormaPagamento", idFormaPagamento);
        values.put("IdMotorista", idMotorista);
        // A loaded ArquivoDTO wins over the raw idArquivo. If getArquivo created a new one that
        // has not yet been saved, its id is 0 and 0 is stored even when idArquivo was set.
        values.put("IdArquivo", arquivo != null ? arquivo.id : idArquivo);
        values.put("Odometro", odometro);
        // Data becomes text through AppUtils.formatDateTime, matching the parseDateTime call in
        // readCursor.
        values.put("Data", AppUtils.formatDateTime(data));
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsServicoDTO();
    }

    @Override
    public final String getTableName() {
        return "TbServico";
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        // Without a counterpart for IdVeiculo (lookup result 0) the record cannot be converted,
        // and null is returned.
        int ws_idVeiculo = new VeiculoDao(context).findIdByField(idVeiculo);
        if(ws_idVeiculo == 0)
            return null;

        // IdLocal, IdFormaPagamento, IdMotorista and IdArquivo are each optional. Only a local id
        // above 0 whose lookup yields 0 aborts the method. For example, idLocal 0 passes, while
        // idLocal 8 with no match returns null.
        int ws_idLocal = new LocalDAO(context).findIdByField(idLocal);
        if(ws_idLocal == 0 && idLocal > 0)
            return null;

        int ws_idFormaPagamento = new FormaPagamentoDAO(context).findIdByField(idFormaPagamento);
        if(ws_idFormaPagamento == 0 && idFormaPagamento > 0)
            return null;

        int ws_idMotorista = new ColaboradorDao(context).findIdByField(idMotorista);
        if(ws_idMotorista == 0 && idMotorista > 0)
            return null;

        int ws_idArquivo = new TabelaDao(context, 0).findIdByField(idArquivo);
        if(ws_idArquivo == 0 && idArquivo > 0)
            return null;

        // The base sets the shared fields on the model from createWsModel. The cast is valid
        // because createWsModel returns a WsServicoDTO.
        WsServicoDTO ws = (WsServicoDTO) super.toWsModel();
        ws.idVeiculo = ws_idVeiculo;
        ws.idLocal = ws_idLocal;
        ws.idFormaPagamento = ws_idFormaPagamento;
        ws.idMotorista = ws_idMotorista;
        ws.idArquivo = ws_idArquivo;
        ws.odometro = odometro;
        // The model carries Data as formatted text rather than a Date.
        ws.data = AppUtils.formatDateTime(data);
        ws.observacao = observacao;

        return ws;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        // The base consumes the id, web-id, IdUnico, DataAlteracao and Status columns first.
        super.readCursor(cursor);
        idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        idLocal = cursor.getInt(cursor.getColumnIndex("IdLocal"));
        idFormaPagamento = cursor.getInt(cursor.getColumnIndex("IdFormaPagamento"));
        idMotorista = cursor.getInt(cursor.getColumnIndex("IdMotorista"));
        idArquivo = cursor.getInt(cursor.getColumnIndex("IdArquivo"));
        odometro = cursor.getDouble(cursor.getColumnIndex("Odometro"));
        // Parsing here uses the context, while fromWsModel parses the web text with the
        // context-free variant.
        data = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("Data")));
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO model) {
        WsServicoDTO ws = (WsServicoDTO) model;
        // The base keeps a non-zero local id and copies the shared fields. Each reference key is
        // then mapped back through its DAO, and the returned local id is stored as is, even when
        // it is 0.
        super.fromWsModel(ws);
        idVeiculo = new VeiculoDao(context).findIdByKey(ws.idVeiculo);
        idLocal = new LocalDAO(context).findIdByKey(ws.idLocal);
        idFormaPagamento = new FormaPagamentoDAO(context).findIdByKey(ws.idFormaPagamento);
        idMotorista = new ColaboradorDao(context).findIdByKey(ws.idMotorista);
        idArquivo = new TabelaDao(context, 0).findIdByKey(ws.idArquivo);
        odometro = ws.odometro;
        data = AppUtils.parseDateTimeNoContext(ws.data);
        observacao = ws.observacao;
    }

    /**
     * The file is looked up once and cached. With idArquivo above 0 it is loaded by primary key.
     * Otherwise a new ArquivoDTO with idTipoArquivo 4 is made. Later changes to idArquivo are
     * ignored while the cache is set.
     */
    public final ArquivoDTO getArquivo() {
        if(arquivo == null) {
            if(idArquivo > 0) {
                arquivo = (ArquivoDTO) new TabelaDao(context, 0).findByPrimaryKey(idArquivo);
            } else {
                arquivo = new ArquivoDTO(context);
                arquivo.idTipoArquivo = 4;
            }
        }
        return arquivo;
    }

    /**
     * Builds a Calendar in the default time zone and locale from Data. Data must be non-null,
     * because setTime is handed it directly.
     */
    public final Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        return calendar;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order differs from COLUMNS (IdFormaPagamento comes before IdMotorista here).
        // Only this sequence matters to a Parcel reader, which must mirror it exactly after the
        // base fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(idVeiculo);
        dest.writeInt(idLocal);
        dest.writeInt(idFormaPagamento);
        dest.writeInt(idMotorista);
        dest.writeInt(idArquivo);
        dest.writeDouble(odometro);
        // Requires data to be non-null. The base substitutes the current time only for
        // dataAlteracao.
        dest.writeLong(data.getTime());
        dest.writeString(observacao);
        // Writes the cached arquivo, which may be null if getArquivo was never called and none was
        // attached.
        dest.writeParcelable(arquivo, flags);
    }

    /**
     * The context serves the DAO lookups. The base constructor also sets dataAlteracao to now and
     * Status to "I".
     */
    public ServicoDTO(Context context) {
        super(context);
    }

    /**
     * Restores through the base Parcel constructor, which leaves context unset.
     */
    public ServicoDTO(Parcel in) {
        super(in);
    }
}
